/*
 * Hosts a WebViewFragment for a url passed in the launching intent: start() puts the url in an
 * extra, and onCreate() reads it back, makes the toolbar's navigation button close the activity
 * and adds the fragment to the container.
 */
package ch.caldevik.echo112.webView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ch.caldevik.echo112.R

class WebViewHostActivity : AppCompatActivity(R.layout.activity_web_view_host) {

    companion object {

        @JvmStatic
        fun start(context: Context, urlString: String) {
            val intent = Intent(context, WebViewHostActivity::class.java)
            intent.putExtra("ARG_URL_KEY", urlString)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        // getString with a fallback returns the fallback when the key is absent, so the exception
        // is thrown only when the intent has no extras at all.
        val url = intent.extras?.getString("ARG_URL_KEY", "https://webview-home.example")
            ?: throw IllegalArgumentException("No url provided in intent extra for key ARG_URL_KEY.")
        supportFragmentManager.beginTransaction().add(R.id.container, WebViewFragment.newInstance(url)).commit()
    }

}

package ch.caldevik.echo112.webView

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import base.BaseFragment
import ch.caldevik.echo112.R
import app.api.ApiRequests
import app.http.HttpRequest
import download.DownloadViewBinder
import download.FileDownload

/**
 * A [BaseFragment] that downloads an html page and displays it in a [WebView].
 */
open class WebViewFragment : BaseFragment(R.layout.fragment_webview) {

    companion object {

        /**
         * No replacements are passed, so the html is shown as downloaded.
         */
        fun newInstance(url: String): WebViewFragment {
            val args = createArguments(url)
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Each pair maps a literal substring of the html to its replacement text; values are read
         * back with getString, so only strings take effect.
         */
        fun createArguments(url: String, vararg replacements: Pair<String, String>): Bundle {
            return bundleOf(URL_KEY to url, REPLACEMENTS_KEY to bundleOf(*replacements))
        }

        private const val URL_KEY = "url"
        private const val REPLACEMENTS_KEY = "replacements"
    }

    /**
     * The [WebView] displaying the downloaded html.
     */
    private lateinit var webView: WebView

    /**
     * The [ProgressBar] to display progress during loading.
     */
    private lateinit var webViewProgressBar: ProgressBar

    /**
     * The [LinearLayout] with the retry button, used to display an error in case the html
     * could not be loaded.
     */
    private lateinit var webViewErrorLayout: LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        webViewProgressBar = view.findViewById(R.id.progress_bar)
        webViewErrorLayout = view.findViewById(R.id.error_layout)
        // Retry reruns the whole download and reads the arguments again.
        view.findViewById<Button>(R.id.retry_button).setOnClickListener { startDownload() }

        startDownload()
    }

    /**
     * Downloads the html given by the url argument, replaces every key of the replacements argument
     * with its value and shows the result in [webView].
     * [webViewProgressBar] and [webViewErrorLayout] are bound to the download's loading and error states.
     */
    private fun startDownload() {
        // A new request and download are built on every call, so a retry never reuses an earlier
        // download.
        val url = getArgument(URL_KEY) as String

        val requestPromise = ApiRequests.execute(HttpRequest(url), requireContext())
        val downloadPromise: FileDownload<Void> = FileDownload(requestPromise)

        DownloadViewBinder<Void>()
            .progressView(webViewProgressBar)
            .contentView(webView)
            .errorView(webViewErrorLayout)
            .transform { _, download ->
                var replacedContent = download.destinationFile.readText(Charsets.UTF_8)
                (getArgument(REPLACEMENTS_KEY) as Bundle?)?.apply {
                    // Keys are applied one after another in keySet order, so text inserted by one
                    // replacement can be matched by a later key; a null value deletes the key's
                    // text.
                    keySet().forEach { key ->
                        replacedContent = replacedContent.replace(key, getString(key) ?: "")
                    }
                }
                replacedContent
            }
            .onSuccess { html, _ -> loadHtml(html) }
            .onError { exception -> exception.printStackTrace() }
            .start(downloadPromise)
    }

    private fun loadHtml(html: String) {
        if (!isAdded) {
            return
        }
        webView.settings.javaScriptEnabled = true
        // The download URL is the base URL, so relative links and resources in the html resolve
        // against the page's own address.
        webView.loadDataWithBaseURL(getArgument(URL_KEY) as String, html, "text/html", "UTF-8", null)
    }


}

package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ch.caldevik.echo112.R;

/**
 * An activity that shows its screens in {@code R.id.a_content} and lets the shown screen handle the
 * back press first.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.a_content);
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

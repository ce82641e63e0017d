package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A screen: inflates its layout, then sets up its views in {@link #initViews(Bundle)}. The activity
 * hands the back press to {@link #onBackPressed()}.
 */
public class BaseFragment extends Fragment {

    private int layoutId;

    public BaseFragment() {
    }

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * Sets up the views once the layout is inflated.
     */
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Shows the screen's data again each time the screen comes back to the front.
     */
    public void refreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onCleanup();
    }

    /**
     * Called when the screen is destroyed, to drop what it holds.
     */
    public void onCleanup() {
    }

    /**
     * Children get the back press first.
     *
     * @return true when the press was handled
     */
    protected boolean onBackPressed() {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment && child.isVisible() && ((BaseFragment) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fragment that navigation from this screen starts from: the parent screen, if any.
     */
    public Fragment getNavigationHost() {
        return getParentFragment() != null ? getParentFragment() : this;
    }

    /**
     * Hands the intent to the app that shows it, e.g. a link to the browser.
     */
    protected void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public Object getArgument(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.get(key);
    }

    public <T extends View> T findView(int id) {
        return requireView().findViewById(id);
    }

    public TextView findTextView(int id) {
        return findView(id);
    }

    public EditText findEditText(int id) {
        return findView(id);
    }

    public ImageView findImageView(int id) {
        return findView(id);
    }
}

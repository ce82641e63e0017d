/*
 * Hosts a share button that starts onboarding. The result of that navigation is kept in a static
 * field that all instances share until onCleanup clears it.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import ch.caldevik.echo112.R;

import util.Navigator;

public class CodeFragment extends BaseFragment {


    public static String onboardingEntry;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached here because initViews does nothing.
        findView(R.id.btn_share).setOnClickListener(this::onShareClicked);
    }

    private void onShareClicked(View view) {
        onboardingEntry = Navigator.navigate(getNavigationHost(), OnboardingFirstFragment.newInstance());
    }

    @Override
    public void onCleanup() {
        onboardingEntry = null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
}

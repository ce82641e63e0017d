/*
 * One onboarding step. Back pops the parent fragment manager's back stack, and continue pushes
 * OnboardingFourthFragment through Navigator.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import ch.caldevik.echo112.R;

import util.Navigator;

public class OnboardingFirstFragment extends BaseFragment {

    /**
     * Takes no arguments, so every instance starts the same way.
     */
    public static BaseFragment newInstance() {
        return new OnboardingFirstFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_1;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Back Button
        View backButton = findView(R.id.btn_previous_slide);
        backButton.setOnClickListener(this::onBackClicked);

        // Continue Button
        View continueButton = findView(R.id.btn_continue);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void onBackClicked(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onContinueClicked(View view) {
        // Going forward leads to the fourth screen, then the second, then the third, and ends at
        // ContactFragment.
        Navigator.navigate(this, OnboardingFourthFragment.newInstance());
    }
}

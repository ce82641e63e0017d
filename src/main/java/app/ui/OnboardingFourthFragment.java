/*
 * One onboarding step. Back pops the parent fragment manager's back stack, and continue pushes
 * OnboardingSecondFragment through Navigator.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import ch.caldevik.echo112.R;

import util.Navigator;

public class OnboardingFourthFragment extends BaseFragment {

    /**
     * Takes no arguments, so every instance starts the same way.
     */
    public static BaseFragment newInstance() {
        return new OnboardingFourthFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_4;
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
        // This step comes right after OnboardingFirstFragment and leads on to the second screen.
        Navigator.navigate(this, OnboardingSecondFragment.newInstance());
    }
}

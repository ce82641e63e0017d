/*
 * The last onboarding step. Back pops the parent fragment manager's back stack, and continue
 * pushes ContactFragment through Navigator.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import ch.caldevik.echo112.R;

import util.Navigator;

public class OnboardingThirdFragment extends BaseFragment {

    /**
     * Takes no arguments, so every instance starts the same way.
     */
    public static BaseFragment newInstance() {
        return new OnboardingThirdFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_3;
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
        // Leaves the onboarding screens for the contact screen; Back from there returns here.
        Navigator.navigate(this, ContactFragment.newInstance());
    }
}

package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import ch.caldevik.echo112.R;

import util.Navigator;

public class ContactFragment extends BaseFragment {

    public static BaseFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.close).setOnClickListener(this::onCloseClicked);
        // The label is set here, so it overrides whatever text the layout gives this button.
        findTextView(R.id.contactButton).setText(R.string.reportNumberTitle);
        findView(R.id.contactButton).setOnClickListener(this::onContactClicked);
    }

    private void onCloseClicked(View view) {
        getParentFragmentManager().popBackStack();
    }

    private void onContactClicked(View view) {
        // When CodeFragment.onboardingEntry is set, contact returns to that existing entry. Only when it
        // is null is the permission setup screen opened on top.
        if (CodeFragment.onboardingEntry != null) {
            // Pop the back stack up to and including that entry
            getParentFragmentManager().popBackStack(CodeFragment.onboardingEntry, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Navigator.navigate(this, PermissionSetupFragment.newInstance());
        }
    }
}

/*
 * Shows a menu with two entries, each opening another screen through Navigator. The personal-data
 * entry opens the permission setup, and the settings entry opens the first onboarding screen.
 */
package app.ui;

import base.BaseFragment;

import ch.caldevik.echo112.R;

import android.os.Bundle;
import android.view.View;

import util.Navigator;

public class MenuFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each handler builds a new fragment on every tap and passes it to Navigator.navigate with
        // this fragment as the origin.
        findView(R.id.personalData).setOnClickListener(this::onPersonalDataClick);
        findView(R.id.settings).setOnClickListener(this::onSettingsClick);
    }

    private void onPersonalDataClick(View v) {
        BaseFragment fragment = PermissionSetupFragment.newInstance();
        Navigator.navigate(this, fragment);
    }

    private void onSettingsClick(View v) {
        BaseFragment fragment = OnboardingFirstFragment.newInstance();
        Navigator.navigate(this, fragment);
    }

    public static BaseFragment newInstance() {
        return new MenuFragment();
    }
}

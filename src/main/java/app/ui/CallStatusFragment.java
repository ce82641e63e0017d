/*
 * Shows the call-in-progress screen. It reads from the fragment arguments whether a location was
 * sent, then starts three circle animations one after another. Tapping the end-call button closes
 * the hosting activity.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.TestCallActivity;

public class CallStatusFragment extends BaseFragment {
    /**
     * Set from the arguments each time the views are built, and false when the extra is absent.
     */
    public boolean locationSent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_established;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle data = getArguments();
        locationSent = data.getBoolean(TestCallActivity.EXTRA_LOCATION_SENT, false);

        View btn_close = findView(R.id.btn_end_call);
        btn_close.setOnClickListener(this::onCloseClicked);

        // circle animation 1st circle
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_fade_in);
        // The start offsets spread the circles out: the first starts after 1 s, the second after 3
        // s and the third after 5 s.
        fadeInAnimation.setStartOffset(1_000);
        View circle1 = findView(R.id.view1);
        circle1.startAnimation(fadeInAnimation);
        // circle animation 2nd circle
        Animation pulsatingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_pulsating);
        pulsatingAnimation.setStartOffset(3_000);
        View circle2 = findView(R.id.view2);
        circle2.startAnimation(pulsatingAnimation);
        // circle animation 3rd circle
        Animation fadeInAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.circle_fade_in);
        fadeInAnimation2.setStartOffset(5_000);
        // The status text is changed to the calling text only when no location was sent; otherwise
        // the text from the layout stays.
        if (!locationSent) {
            TextView tv_status = findView(R.id.tv_status1);
            tv_status.setText(R.string.txt_calling);
        }
        View circle3 = findView(R.id.view3);
        circle3.startAnimation(fadeInAnimation2);
    }

    private void onCloseClicked(View v) {
        // Finishing the activity ends this screen together with everything else the activity
        // hosts.
        requireActivity().finish();
    }
}

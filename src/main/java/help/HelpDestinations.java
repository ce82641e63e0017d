package help;

import androidx.fragment.app.Fragment;

import base.BaseFragment;
import ch.caldevik.echo112.R;

/**
 * Where Help leads from a screen.
 */
public class HelpDestinations {

    /**
     * The help page for the permissions that the set-up screen asks for.
     */
    public static BaseFragment create(Fragment from) {
        return new HelpFragment();
    }

    public static class HelpFragment extends BaseFragment {
        public HelpFragment() {
            super(R.layout.fragment_help);
        }
    }
}

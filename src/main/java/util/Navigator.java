package util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Moves from one screen to the next in the container that the first one is shown in.
 */
public class Navigator {

    /**
     * Shows {@code to} in place of {@code from}; Back returns to {@code from}.
     *
     * @return the name of the back stack entry
     */
    public static String navigate(Fragment from, Fragment to) {
        return navigateWithBackStack(from, to, true);
    }

    /**
     * Shows {@code to} in place of {@code from}, on the back stack only when asked.
     *
     * @return the name of the back stack entry, or null when none was added
     */
    public static String navigateWithBackStack(Fragment from, Fragment to, boolean addToBackStack) {
        FragmentManager fragmentManager = from.getParentFragmentManager();
        String name = addToBackStack ? to.getClass().getName() : null;
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(from.getId(), to);
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        transaction.commit();
        // The next screen is attached at once, so it can navigate on in the same call.
        fragmentManager.executePendingTransactions();
        return name;
    }
}

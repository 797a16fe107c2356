/*
 * Walks a fragment manager's fragments from last to first and gives the back press to the first
 * visible one that implements HandleBackInterface and accepts it. The two public entry points only
 * choose the manager: an activity's support manager or a fragment's child manager, which lets a
 * fragment pass the press down to its own children.
 */
package com.syvotix.english.children.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.syvotix.english.children.listener.HandleBackInterface;

import java.util.List;

/**
 * Offers the back key to the fragments on screen before their activity or parent fragment takes it.
 */
public class HandleBackUtil {

    /**
     * @return true when a fragment of the activity handled the back press
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * @return true when a child fragment of the fragment handled the back press
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    /**
     * The last added fragment is asked first; fragments that are hidden or not the visible page of
     * a ViewPager are skipped.
     */
    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // All the state checks come before onBackPressed and && stops at the first false, so
            // detached, hidden or off-page fragments never see the press.
            if (child instanceof HandleBackInterface && child.isAdded() && !child.isHidden()
                    && child.getUserVisibleHint() && ((HandleBackInterface) child).onBackPressed()) {
                // The first fragment that returns true ends the search; fragments added earlier
                // are not asked.
                return true;
            }
        }
        return false;
    }
}

/*
 * Static helpers that drive an activity's support FragmentManager for one container id: set makes
 * a fragment the sole root by clearing the back stack before replacing, and add stacks a fragment
 * over the hidden current one with a back-stack entry. closeTop or closeAll pop those entries to
 * return to earlier fragments, and getTop reads whichever fragment sits in the container now.
 */
package com.velrarex.lib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {
    public static Fragment getTop(FragmentActivity activity, int id) {
        FragmentManager fm = activity.getSupportFragmentManager();

        return fm.findFragmentById(id);
    }

    public static void set(FragmentActivity activity, int id, Fragment fragment) {
        // Exceptions are swallowed, such as commit being called after the activity saved its
        // state, so the call then has no effect.
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            // Clearing the whole back stack first means the replaced fragment has no entry to
            // return to.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            fm.beginTransaction().replace(id, fragment)
                    .setTransition(0)
                    .commit();
        } catch (Exception e) {
        }
    }

    public static void add(FragmentActivity activity, int id, Fragment fragment) {
        try {
            FragmentManager fm = activity.getSupportFragmentManager();

            Fragment currentFragment = fm.findFragmentById(id);
            FragmentTransaction ft = fm.beginTransaction();
            if (currentFragment != null) {
                // Hiding rather than removing keeps the old fragment and its state, and popping
                // this entry shows it again.
                ft.hide(currentFragment);
            }
            ft.add(id, fragment)
                    .setTransition(0)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
        }
    }

    public static void refresh(FragmentActivity activity, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction()
                .detach(fragment)
                .attach(fragment)
                .commit();
    }

    public static void closeTop(FragmentActivity activity) {
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public static void closeAll(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

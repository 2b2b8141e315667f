package com.bralevo.unified.commons.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live fragments of an activity in the order they were created, so the activity can
 * look them up by fragment manager or by type.
 */
public class SupportFragmentManagerHelper extends FragmentManager.FragmentLifecycleCallbacks {

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (!fragments.contains(f)) {
            fragments.add(f);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        fragments.remove(f);
    }

    /**
     * The live fragments that the given manager holds, oldest first.
     */
    public List<Fragment> getAllFragmentsByManager(FragmentManager fragmentManager) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment.getFragmentManager() == fragmentManager) {
                result.add(fragment);
            }
        }
        return result;
    }

    /**
     * The live fragments of the given type, in any manager, oldest first.
     */
    public <T extends Fragment> List<T> getAllFragmentsByType(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                result.add(type.cast(fragment));
            }
        }
        return result;
    }
}

package com.bralevo.unified.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;

/**
 * Fragment bound to a presenter and a navigator. The navigator is the parent fragment when it is
 * one, else the activity; the presenter is made in onCreate and gets the lifecycle calls.
 */
public abstract class BaseFragment<P extends IPresenter, N extends INavigator> extends Fragment {

    private static final String KEY_SHOWN_BEFORE = "base_fragment_shown_before";

    protected P presenter;
    protected N navigator;
    /**
     * Becomes true once the fragment's view has been destroyed, i.e. after its first showing.
     */
    private boolean shownBefore;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof INavigator) {
            navigator = (N) parent;
        } else {
            navigator = (N) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shownBefore = savedInstanceState != null && savedInstanceState.getBoolean(KEY_SHOWN_BEFORE);
        presenter = createPresenter(savedInstanceState);
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    protected abstract P createPresenter(Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (screenName != null) {
            getMiddle().getAnalytics().getTracker().tagScreen(Events.screen(screenName));
        }
        String statusBarColor = getStatusBarColor();
        if (statusBarColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
        }
        WaitingMessagesManager waitingMessagesManager = getMiddle().getWaitingMessagesManager();
        if (waitingMessagesManager != null) {
            if (fragmentCanSuspendDialog() && getMiddle().getRepository().getFeatureConfig().isSuspendBonusMessagesOnWebView()) {
                waitingMessagesManager.onPause();
            } else {
                waitingMessagesManager.onResume(getActivity());
            }
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * Colour ("#rrggbb") the status bar takes while this screen is resumed; null leaves it.
     */
    protected String getStatusBarColor() {
        return null;
    }

    /**
     * A screen showing web content may hold back the server's waiting messages while it is up,
     * when the configuration asks for that.
     */
    protected boolean fragmentCanSuspendDialog() {
        return false;
    }

    /**
     * Name the screen is tagged with in analytics each time it resumes; null tags nothing.
     */
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        WaitingMessagesManager waitingMessagesManager = getMiddle().getWaitingMessagesManager();
        if (waitingMessagesManager != null) {
            waitingMessagesManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shownBefore = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOWN_BEFORE, true);
    }

    /**
     * True while the fragment shows for the first time; false once it comes back from the back
     * stack or is recreated.
     */
    protected boolean isFirstShown() {
        return !shownBefore;
    }

    protected MiddleLayer getMiddle() {
        return ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(@IdRes int id) {
        View root = getView();
        return root != null ? (T) root.findViewById(id) : null;
    }
}

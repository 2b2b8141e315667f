package com.bralevo.unified.ui;

/**
 * Lifecycle calls a screen forwards to its presenter.
 */
public interface IPresenter {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

}

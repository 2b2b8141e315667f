package com.bralevo.unified.ui;

/**
 * Navigation that every screen may ask of its host, whatever its contract.
 */
public interface INavigator {

    void showSearch();

    void navigateToForceUpdateScreen();

}

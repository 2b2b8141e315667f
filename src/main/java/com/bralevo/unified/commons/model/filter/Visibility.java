package com.bralevo.unified.commons.model.filter;

/**
 * Which user states an item is shown to; names match the config values.
 */
public enum Visibility {
    all,
    loggedIn,
    loggedOut,
    loggedInWithDeposit
}

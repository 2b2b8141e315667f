package com.weldevex.state;

/**
 * Where the library's init stands; reported to the app's listener.
 */
public enum DYInitState {
    NOT_INITIALIZED, INIT_CALLED, INIT_FINISHED, INIT_FAILED, SECTION_INACTIVE
}

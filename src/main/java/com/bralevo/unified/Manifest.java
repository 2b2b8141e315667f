/*
 * Defines string constants naming custom permissions in the app's own namespace, grouped under a
 * nested permission class so code can refer to them by field.
 */
package com.bralevo.unified;

/**
 * Gathering of manifest-related types into one place
 */
public final class Manifest {

    /**
     * Permissions
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bralevo.unified.ice.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.bralevo.unified.ice.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.bralevo.unified.ice.permission.UA_DATA";
    }
}

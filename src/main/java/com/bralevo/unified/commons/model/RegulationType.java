/*
 * Lists regulation regimes, each answering whether server time is enabled. Of the six constants,
 * only UK returns true.
 */
package com.bralevo.unified.commons.model;

public enum RegulationType {
    DEFAULT {
        @Override
        public boolean isServerTimeEnabled() {
            return false;
        }
    },
    UK {
        @Override
        public boolean isServerTimeEnabled() {
            return true;
        }
    },
    IT {
        @Override
        public boolean isServerTimeEnabled() {
            return false;
        }
    },
    ES {
        @Override
        public boolean isServerTimeEnabled() {
            return false;
        }
    },
    DK {
        @Override
        public boolean isServerTimeEnabled() {
            return false;
        }
    },
    FI {
        @Override
        public boolean isServerTimeEnabled() {
            return false;
        }
    };

    /**
     * Being abstract, it forces every new constant to supply its own answer at compile time.
     */
    public abstract boolean isServerTimeEnabled();
}

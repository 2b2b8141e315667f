/*
 * Tracker user data assembled with the nested Builder. Its setter returns the builder for
 * chaining, and build copies the current customer id into a new TrackerData, so later setter calls
 * leave already built objects unchanged.
 */
package com.bralevo.middle.analytics;

/**
 * ITrackerData built from what a page reports about the user.
 */
public class TrackerData implements ITrackerData {

    private final String customerId;

    private TrackerData(Builder builder) {
        this.customerId = builder.customerId;
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    public static class Builder {
        private String customerId;

        public Builder setCustomerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public TrackerData build() {
            return new TrackerData(this);
        }
    }
}

package com.bralevo.middle.analytics;

/**
 * User data handed to the trackers once it is known.
 */
public interface ITrackerData {

    String getCustomerId();
}

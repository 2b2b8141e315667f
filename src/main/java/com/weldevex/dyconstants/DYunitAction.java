package com.weldevex.dyconstants;

/**
 * What happened to a unit the app reports.
 */
public enum DYunitAction {
    UNIT_IMPRESSION, UNIT_REAL_IMPRESSION, UNIT_CLICKED
}

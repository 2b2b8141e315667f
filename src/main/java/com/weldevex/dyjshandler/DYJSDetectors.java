/*
 * Each jsGet_ method backs a read-only script property named after its suffix. Every read calls
 * through to the device helpers or the stored user data, so scripts see the value current at that
 * moment.
 */
package com.weldevex.dyjshandler;

import com.weldevex.os.info.DYDeviceAndOs;
import com.weldevex.userdata.DYUserDataHandler;

import org.mozilla.javascript.ScriptableObject;

/**
 * Script class "DYJSDetectors": what the scripts may ask about the device, e.g.
 * new DYJSDetectors().networkType.
 */
public class DYJSDetectors extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    public DYJSDetectors() {
    }

    @Override
    public String getClassName() {
        // Scripts construct this class by the name returned here.
        return "DYJSDetectors";
    }

    public int jsGet_networkType() {
        return DYDeviceAndOs.getNetworkType();
    }

    public int jsGet_batteryPercent() {
        return DYDeviceAndOs.getRemainingBatteryPercentage();
    }

    public String jsGet_osVersion() {
        return DYUserDataHandler.getInnerUserData().getOsVersion();
    }

    public String jsGet_manufacturer() {
        return DYUserDataHandler.getInnerUserData().getManufacturer();
    }
}

/*
 * Static access point to the platform DeviceHandler: init stores one handler and every other
 * method forwards to it. init must run first, since before that getHandler returns null and the
 * forwarding calls throw NullPointerException.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.platform.device.Container;
import com.bralevo.ngm.uicore.platform.device.DeviceHandler;
import com.bralevo.ngm.uicore.platform.device.DeviceInfo;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.platform.device.Feature;

public final class Device {
    
    private static DeviceHandler handler;

    public static void init(DeviceHandler handler) {
        Device.handler = handler;
    }
    
    public static DeviceHandler getHandler() {
        return handler;
    }
    
    public static boolean isMobile() {
        return getHandler().getInfo().isMobile();
    }
    
    public static boolean hasFeature(Class<? extends Feature> feature) {
        // A feature counts as present when the handler returns a non-null implementation for its
        // class.
        return getFeature(feature) != null;
    }
    
    public static <T extends Feature> T getFeature(Class<T> feature) {
        return getHandler().getFeature(feature);
    }
    
    public static DeviceInfo getInfo() {
        return getHandler().getInfo();
    }
    
    public static void alert(String message) {
        getHandler().alert(message);
    }
    
    public static String prompt(String message) {
        return getHandler().prompt(message);
    }

    public static <T extends Display> T getDisplay() {
        // Unchecked cast to the caller's Display subtype; a wrong T fails only where the result is
        // used as T.
        return (T) getHandler().getDisplay();
    }

    public static Container getContainer() {
        return getHandler().getContainer();
    }

    public static Container.Browser getBrowser() {
        return getHandler().getBrowser();
    }

    public static <T extends Feature> void registerFeature(Class<T> featureClass, T featureImpl) {
        getHandler().registerFeature(featureClass, featureImpl);
    }
    
}

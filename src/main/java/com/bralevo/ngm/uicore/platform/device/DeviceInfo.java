/*
 * Holds facts about the device for the engine: its kind, names, vendor, serial and operating
 * system. The getters only read, and the nested Modifiable subclass carries the setters, so a
 * platform can fill one in and hand it out as a plain DeviceInfo. The mobile and tablet checks
 * derive from the Type; the iOS and Android checks derive from the OS.
 */
package com.bralevo.ngm.uicore.platform.device;

/**
 * What the device is: its kind, names and operating system.
 */
public class DeviceInfo {

    /**
     * Only PHONE and TABLET count as mobile; DESKTOP, TV and UNKNOWN do not.
     */
    public enum Type {
        PHONE, TABLET, DESKTOP, TV, UNKNOWN;

        public boolean isMobile() {
            return this == PHONE || this == TABLET;
        }
    }

    protected Type type = Type.UNKNOWN;
    protected String name;
    protected String model;
    protected String vendor;
    protected String serial;
    /**
     * Starts as an OS of unknown type, but Modifiable.setOS can replace it with null, which is why
     * the OS checks below test for null.
     */
    protected OS os = new OS();

    public Type getType() {
        return type;
    }

    public boolean isMobile() {
        return type.isMobile();
    }

    public boolean isTablet() {
        return type == Type.TABLET;
    }

    public boolean isIOS() {
        return os != null && os.getType() == OS.Type.IOS;
    }

    public boolean isAndroid() {
        return os != null && os.getType() == OS.Type.ANDROID;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getVendor() {
        return vendor;
    }

    public OS getOS() {
        return os;
    }

    /**
     * Fields that were never set print as "null", for example "UNKNOWN null null [UNKNOWN null
     * (null, null)]".
     */
    @Override
    public String toString() {
        return type + " " + vendor + " " + model + " [" + os + "]";
    }

    public static class Modifiable extends DeviceInfo {
        public void setType(Type type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setOS(OS os) {
            this.os = os;
        }
    }
}

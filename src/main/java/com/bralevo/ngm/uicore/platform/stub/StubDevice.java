package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.device.DeviceHandler;
import com.bralevo.ngm.uicore.platform.device.DeviceInfo;
import com.bralevo.ngm.uicore.platform.device.features.HID;

/**
 * Device of the headless platform: a desktop (or, with touch, a phone) with a {@link StubDisplay}
 * and the default features. Alerts are not shown.
 */
public class StubDevice extends DeviceHandler {

    private final boolean touch;

    public StubDevice(int width, int height, boolean touch) {
        this.touch = touch;
        init();
        setDisplay(new StubDisplay(width, height));
    }

    @Override
    protected DeviceInfo obtainDeviceInfo() {
        DeviceInfo.Modifiable info = new DeviceInfo.Modifiable();
        info.setType(touch ? DeviceInfo.Type.PHONE : DeviceInfo.Type.DESKTOP);
        info.setName("headless");
        info.setModel("stub");
        info.setVendor("ngm");
        info.setSerial("0");
        return info;
    }

    @Override
    protected void registerFeatures() {
        super.registerFeatures();
        if (touch) {
            setFeature(HID.class, new HID.Touch());
        }
    }

    @Override
    public void alert(String message, String title) {
    }
}

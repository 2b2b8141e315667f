/*
 * Android implementation of the device handler, built around a PlayN GameViewController whose host
 * activity backs every platform query. Construction fills the device info from Build constants and
 * the screen layout. It then swaps Android feature implementations in over the defaults and
 * installs an AndroidDisplay. Static helpers find the running instance through Device.getHandler()
 * and expose its activity, permissions and system services.
 */
package com.bralevo.ngm.uicore.platform.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;

import com.bralevo.ngm.uicore.platform.device.features.AndroidMedia;
import com.bralevo.ngm.uicore.platform.device.features.AndroidSensors;
import com.bralevo.ngm.uicore.platform.device.features.AndroidTTS;
import com.bralevo.ngm.uicore.platform.device.features.AndroidVibration;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.ngm.uicore.platform.device.features.Media;
import com.bralevo.ngm.uicore.platform.device.features.Sensors;
import com.bralevo.ngm.uicore.platform.device.features.TTS;
import com.bralevo.ngm.uicore.platform.device.features.Vibration;
import com.bralevo.ngm.uicore.project.Device;

import playn.android.GameViewController;

public class AndroidDevice extends DeviceHandler {

    private final GameViewController viewController;

    public AndroidDevice(GameViewController viewController) {
        // Must be assigned before init(), because init() calls obtainDeviceInfo(), whose
        // isTablet() reaches the activity through this controller.
        this.viewController = viewController;
        init();
        setDisplay(new AndroidDisplay(viewController));
    }

    /**
     * Casts whatever handler Device holds, so it throws ClassCastException if the installed
     * handler is not an AndroidDevice.
     */
    public static AndroidDevice get() {
        return (AndroidDevice) Device.getHandler();
    }

    @SuppressWarnings("unused")
    public static boolean hasPermission(String permission) {
        return get().viewController().hasPermission(permission);
    }

    public static <T> T getSystemService(String service) {
        // Unchecked cast to the type the caller expects; a mismatch surfaces as ClassCastException
        // where the result is assigned.
        return (T) get().activity().getSystemService(service);
    }

    public static Activity getActivity() {
        return get().activity();
    }

    public GameViewController viewController() {
        return viewController;
    }

    public Activity activity() {
        return viewController().getHostActivity();
    }

    @Override
    protected DeviceInfo obtainDeviceInfo() {
        DeviceInfo.Modifiable info = new DeviceInfo.Modifiable();
        // Large and extra-large screen layouts count as tablets; every other size value is
        // reported as a phone.
        info.setType(isTablet() ? DeviceInfo.Type.TABLET : DeviceInfo.Type.PHONE);
        info.setName(Build.PRODUCT);
        info.setModel(Build.MODEL);
        info.setVendor(Build.MANUFACTURER);
        info.setSerial(Build.SERIAL);
        OS.Modifiable os = new OS.Modifiable();
        os.setType(OS.Type.ANDROID);
        os.setArch(Build.CPU_ABI);
        os.setVersion(Build.VERSION.RELEASE);
        os.setDistr(Build.ID);
        info.setOS(os);
        return info;
    }

    private boolean isTablet() {
        // Masking keeps only the size bits of screenLayout, dropping the other flags packed into
        // the same int.
        int screenSize = activity().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    protected void registerFeatures() {
        // Defaults are registered first, and each setFeature below replaces the default under the
        // same key: the mouse HID becomes touch, for example. Features not listed here, such as
        // GPS or Clipboard, keep their defaults.
        super.registerFeatures();
        setFeature(HID.class, new HID.Touch());
        setFeature(Media.class, new AndroidMedia());
        setFeature(Vibration.class, new AndroidVibration());
        setFeature(Sensors.class, new AndroidSensors());
        setFeature(TTS.class, new AndroidTTS());
    }

    @Override
    public void alert(final String message, final String title) {
        // The dialog is built on the UI thread, and this call returns at once without waiting for
        // the user.
        activity().runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(AndroidDevice.this.activity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // The listener is empty because the button only needs to exist; the
                            // dialog closes itself on click.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });
    }

}

package com.bralevo.ngm.uicore.platform.device;

import com.bralevo.ngm.uicore.platform.device.features.BlueTooth;
import com.bralevo.ngm.uicore.platform.device.features.Clipboard;
import com.bralevo.ngm.uicore.platform.device.features.GPS;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.ngm.uicore.platform.device.features.Locus;
import com.bralevo.ngm.uicore.platform.device.features.Media;
import com.bralevo.ngm.uicore.platform.device.features.Sensors;
import com.bralevo.ngm.uicore.platform.device.features.SerialPort;
import com.bralevo.ngm.uicore.platform.device.features.SpeechRecognizer;
import com.bralevo.ngm.uicore.platform.device.features.TTS;
import com.bralevo.ngm.uicore.platform.device.features.Vibration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class DeviceHandler {

    private DeviceInfo deviceInfo;
    private Display display;
    private Container container;

    private Map<Class<? extends Feature>, Feature> features = new HashMap<>();

    protected DeviceHandler() {
    }

    /**
     * This calls overridable methods, so a subclass must set any fields they rely on before it
     * calls init().
     */
    protected void init() {
        deviceInfo = obtainDeviceInfo();
        registerFeatures();
    }

    protected abstract DeviceInfo obtainDeviceInfo();

    /**
     * Returns information about Device.
     *
     * @return {@code DeviceInfo}
     */
    public DeviceInfo getInfo() {
        return deviceInfo;
    }

    /**
     * Unchecked cast chosen by the caller; returns null until setContainer has been called.
     */
    @SuppressWarnings("unchecked")
    public <T extends Container> T getContainer() {
        return (T) container;
    }

    /**
     * Returns null when no container is set or when it is not a Browser.
     */
    public Container.Browser getBrowser() {
        Container c = getContainer();
        if (c != null && c instanceof Container.Browser) {
            c = (Container.Browser) c;
        } else {
            c = null;
        }
        return (Container.Browser) c;
    }

    /**
     * Returns platform-specific {@link Display}.
     *
     * @return {@code Display}
     */
    public Display getDisplay() {
        return display;
    }

    /**
     * Returns null for a class that was never registered. The lookup is by exact class, so a
     * subclass key does not match.
     */
    @SuppressWarnings("unchecked")
    public <T extends Feature> T getFeature(Class<T> featureClass) {
        return (T) features.get(featureClass);
    }

    /**
     * This is the live key set of the map, so later registrations show up in it.
     */
    public Collection<Class<? extends Feature>> getFeatures() {
        return features.keySet();
    }

    /**
     * Displays alert box with provided message
     *
     * @param message global message to display
     */
    public void alert(String message) {
        alert(message, "Info");
    }

    /**
     * The title defaults to an empty string.
     */
    public String prompt(String message) {
        return prompt(message, "");
    }

    /**
     * Displays prompt message with text field
     *
     * @param message the message to display
     * @return user input
     */
    public String prompt(String message, String title) {
        // The base implementation shows nothing and always returns null. Platforms with input
        // dialogs override it.
        return null;
    }

    /**
     * Displays alert box with provided title and message
     *
     * @param message global message to display
     * @param title   title for the message
     */
    public abstract void alert(String message, String title);

    /**
     * Sets {@link Display} property
     *
     * @param display {@code Display}
     */
    protected void setDisplay(Display display) {
        this.display = display;
    }

    protected void setContainer(Container container) {
        this.container = container;
    }

    /**
     * A second registration under the same class replaces the first.
     */
    protected <T extends Feature> void setFeature(Class<T> featureClass, T feature) {
        features.put(featureClass, feature);
    }

    /**
     * Registers specified feature.
     *
     * @param featureClass {@code Feature} class
     * @param featureImpl  {@code Feature} instance
     */
    public <T extends Feature> void registerFeature(Class<T> featureClass, T featureImpl) {
        setFeature(featureClass, featureImpl);
    }

    /**
     * Registers default list of features.
     * Override this method in device implementation to provide device-specific features.
     */
    protected void registerFeatures() {
        setFeature(HID.class, new HID.Mouse());
        setFeature(Media.class, new Media());
        setFeature(Vibration.class, new Vibration());
        setFeature(TTS.class, new TTS());
        setFeature(SpeechRecognizer.class, new SpeechRecognizer());
        setFeature(GPS.class, new GPS());
        setFeature(Locus.class, new Locus());
        setFeature(Sensors.class, new Sensors());
        setFeature(Clipboard.class, new Clipboard());
        setFeature(SerialPort.class, new SerialPort());
        setFeature(BlueTooth.class, new BlueTooth());
    }
}

/*
 * Static Android helpers for the native client: locale switching, reflective writes to static
 * fields, resource lookups by id or by "@type/name" strings, connectivity checks, screen metrics
 * and hiding the keyboard. The helpers share no mutable state; the two constants only serve
 * getIdentifier, which backs both name-based lookups. Each method reads from the Context or
 * Activity passed in, so results follow that object's resources and configuration.
 */
package com.bralevo.nativeclient.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Android helpers of the native client: resources, connectivity, screen and keyboard.
 */
public final class AndroidUtils {

    private static final String RESOURCE_PREFIX = "@";
    private static final String DEFAULT_RESOURCE_TYPE = "string";

    private AndroidUtils() {
    }

    /**
     * Sets the language of the activity's resources, for texts read after the call.
     */
    @SuppressWarnings("deprecation")
    public static void changeLocalization(Activity activity, String language) {
        // A null language leaves both the default locale and the resources' configuration
        // untouched.
        if (language == null) {
            return;
        }
        Locale locale = new Locale(language);
        // Also changes the JVM default locale, so locale-sensitive formatting elsewhere in the
        // process follows the new language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        // Copies the current configuration so the applied one differs only in its locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Sets a private static field, also when it is final, so a singleton of a finished game can
     * be dropped.
     */
    public static void changePrivateStaticFinalField(Class<?> clazz, String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A static final field first needs its FINAL modifier bit cleared, because
            // setAccessible alone does not allow writing one.
            if (Modifier.isFinal(field.getModifiers())) {
                clearFinal(field);
            }
            // The null receiver only works for a static field; the field must be static.
            field.set(null, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing field or refused access is only printed; the caller gets no signal and the
            // field keeps its value.
            e.printStackTrace();
        }
    }

    /**
     * Tries each flags field name in turn and stops at the first one it can write; if neither can
     * be written, the FINAL bit stays and the later set raises IllegalAccessException, which the
     * caller catches and prints.
     */
    private static void clearFinal(Field field) {
        // The flags live in "accessFlags" on Android and in "modifiers" on older JVMs.
        for (String flagsName : new String[]{"accessFlags", "modifiers"}) {
            try {
                Field flags = Field.class.getDeclaredField(flagsName);
                flags.setAccessible(true);
                // Writes the modifiers with FINAL masked out, e.g. private static final (0x1A)
                // becomes private static (0x0A).
                flags.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                // Stops after the first success so the second name is not tried.
                return;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Scales by the display density and truncates, e.g. 10 dp at density 1.5 gives 15 px, and 3 dp
     * at 1.5 gives 4.5, cast to 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getAndroidDeviceId(Application application) {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Manufacturer then model, joined by a single space.
     */
    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean getResourceBooleanById(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    public static int getResourceDimensionById(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static String getResourceStringById(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static Drawable getResourcesDrawableById(Context context, int id) {
        // ContextCompat picks the drawable call that suits the device's SDK level.
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Looks up a resource such as "@drawable/icon" in the package that holds the helper
     * resource.
     *
     * @return the resource id, or 0 when there is none
     */
    public static int getResourceIdByName(Context context, String name, int helperResourceId) {
        // The package comes from the helper resource's id rather than from the context, so names
        // resolve in whichever package defines that resource.
        Resources resources = context.getResources();
        return getIdentifier(resources, name, resources.getResourcePackageName(helperResourceId));
    }

    /**
     * Reads a resource by its name ("@string/title", "@bool/flag", "@integer/count"; a name
     * without a type is a string) as the given type.
     *
     * @return the value, or defValue when there is no such resource
     */
    @SuppressWarnings("unchecked")
    public static <T> T getResourceValueByName(Context context, String name, Class<T> type, T defValue) {
        if (name == null) {
            return defValue;
        }
        Resources resources = context.getResources();
        // Unlike getResourceIdByName, this resolves the name in the context's own package.
        int id = getIdentifier(resources, name, context.getPackageName());
        // getIdentifier returns 0 when nothing matches, so a missing resource yields defValue just
        // as a null name does.
        if (id == 0) {
            return defValue;
        }
        Object value;
        // Only Boolean and Integer are read natively; every other type is read as a string, so T
        // should be String in that case.
        if (type == Boolean.class) {
            value = resources.getBoolean(id);
        } else if (type == Integer.class) {
            value = resources.getInteger(id);
        } else {
            value = resources.getString(id);
        }
        return (T) value;
    }

    private static int getIdentifier(Resources resources, String name, String packageName) {
        String type = DEFAULT_RESOURCE_TYPE;
        String entry = name.trim();
        // Both the '@' prefix and a '/' after the first character are needed; otherwise the whole
        // trimmed name is the entry and the type stays "string".
        if (entry.startsWith(RESOURCE_PREFIX) && entry.indexOf('/') > 0) {
            // For "@bool/flag" the type becomes "bool", the text between '@' and the first '/',
            // and the entry becomes "flag"; a plain "title" stays a string named "title".
            type = entry.substring(1, entry.indexOf('/'));
            entry = entry.substring(entry.indexOf('/') + 1);
        }
        return resources.getIdentifier(entry, type, packageName);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's own dimension in the "android" package; if it is not defined the
        // id is 0 and the method reports 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasConnection(Context context) {
        // Only the active network is checked; no connectivity service or no active network both
        // count as not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasWiFiConnection(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile or other non-Wi-Fi network still gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable, which the callers above treat as no connection.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Presence is tested by asking for the package info; NameNotFoundException means the
            // package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLandscapeMode(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isMainThread() {
        // Compares the calling thread's looper with the main one; a thread without a looper gets
        // null and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Screens of at least the large size class count as tablets.
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size-class bits; LARGE and XLARGE pass, while SMALL and NORMAL do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

/*
 * Runs a game in a full-screen activity. onCreate chooses a GL binding, then builds the platform,
 * the GL view and the key handler in that order, and registers the platform with PlayN. After that
 * it applies window flags, wraps the view in a black centering layout, fixes the orientation and
 * checks the manifest's configChanges. Lifecycle callbacks pass pause, resume and destroy on to
 * the view, the platform and its audio, while audio also follows window focus. The public hooks
 * (prefs name, log tag, bitmap config, scale, sound count, external assets) give defaults that
 * subclasses override.
 */
package playn.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;

import playn.core.PlayN;

/**
 * Activity that runs a PlayN game (PlayN 1.8.5 GameActivity, as the fork has it: it is a
 * {@link GameViewController}, its platform is a {@link GamePlatform}, and the hooks the engine
 * overrides are public).
 */
public abstract class GameActivity extends Activity implements GameViewController {

    /**
     * Both bits must be set in the manifest. Example: configChanges with only orientation gives
     * info.configChanges & mask == CONFIG_ORIENTATION, which differs from the mask, so the warning
     * dialog appears.
     */
    private final int REQUIRED_CONFIG_CHANGES = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;

    /**
     * Set in onCreate; the lifecycle methods and gameView() expect onCreate to have run first.
     */
    private GamePlatform platform;
    private GameViewGL gameView;
    private KeyEventHandler keyHandler;

    /**
     * The entry point of the game: called once the GL surface is ready.
     */
    @Override
    public abstract void main();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view gets the application context rather than the activity.
        Context appctx = getApplicationContext();

        // The native GL binding is used when present (and before Honeycomb it is required for
        // some calls); otherwise the pure Java binding.
        AndroidGL20 gl20 = (isHoneycombOrLater() || !AndroidGL20Native.available)
                ? new AndroidGL20() : new AndroidGL20Native();
        // The platform is built before the view because the view takes it.
        platform = new GamePlatform(this, gl20);
        // The view receives the same GL binding as the platform, so both draw through one object.
        gameView = new GameViewGL(appctx, platform, gl20);
        keyHandler = new KeyEventHandler(platform);
        // Registered once its parts exist, so static PlayN calls from here on reach this platform.
        PlayN.setPlatform(platform);

        // Passing the same value as flags and mask sets exactly these bits and leaves the window's
        // other flags untouched.
        int windowFlags = makeWindowFlags();
        getWindow().setFlags(windowFlags, windowFlags);

        // gameView is typed GameViewGL, so this calls the protected overload below, which wraps
        // the view in a layout.
        setContentView(gameView);

        // The orientation is locked to portrait or landscape; it never follows the sensor.
        if (usePortraitOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Check the manifest: the game must handle orientation and keyboard changes itself.
        try {
            // The component name is the package name plus the activity's class name relative to
            // that package. A lookup failure goes to the catch below.
            ActivityInfo info = getPackageManager().getActivityInfo(
                    new ComponentName(this, getPackageName() + "." + getLocalClassName()), 0);
            if ((info.configChanges & REQUIRED_CONFIG_CHANGES) != REQUIRED_CONFIG_CHANGES) {
                // The dialog only warns; startup carries on either way.
                new AlertDialog.Builder(this).setMessage(
                        "Unable to guarantee application will handle configuration changes. "
                        + "Please add the following line to the Activity manifest: "
                        + "      android:configChanges=\"keyboardHidden|orientation\"").show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and no dialog is shown.
            platform.log().warn("Cannot access game AndroidManifest.xml file.");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Audio pauses when the window loses focus, for example when a dialog covers it, not only
        // in onPause.
        AndroidPlatform.debugLog("onWindowFocusChanged(" + hasFocus + ")");
        if (hasFocus) {
            platform.audio().onResume();
        } else {
            platform.audio().onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game's key handler sees the event first; super still runs, so the default key
        // handling stays in place.
        keyHandler.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyHandler.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing the activity. With false,
        // this happens only when the activity is the root of its task.
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        AndroidPlatform.debugLog("onDestroy");
        // Only top-level entries are removed; File.delete fails on a non-empty folder, so such
        // folders stay.
        File[] cached = getCacheDir().listFiles();
        if (cached != null) {
            for (File f : cached) {
                f.delete();
            }
        }
        // Audio is torn down before the platform exits, and super.onDestroy runs last.
        platform.audio().onDestroy();
        platform.onExit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AndroidPlatform.debugLog("onPause");
        // The view pauses before the platform does.
        gameView.onPause();
        platform.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AndroidPlatform.debugLog("onResume");
        // The platform resumes before the view, the reverse of onPause.
        platform.onResume();
        gameView.onResume();
        super.onResume();
    }

    /** Window flags: full screen, hardware accelerated from Honeycomb on. */
    protected int makeWindowFlags() {
        // Full screen always; hardware acceleration is added only from Honeycomb on.
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isHoneycombOrLater()) {
            flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        return flags;
    }

    protected boolean usePortraitOrientation() {
        // The default is landscape; override to lock to portrait.
        return false;
    }

    /** Name of the shared preferences the game's storage uses. */
    public String prefsName() {
        // Override to give a game its own preferences file.
        return "playn";
    }

    /** Tag of the game's log lines. */
    public String logIdent() {
        // Override to give a game its own log tag.
        return "playn";
    }

    /**
     * Bitmap config for loaded images: ARGB_4444 on low-memory devices (16 MB heap or less) or
     * RGBA_4444 displays, ARGB_8888 otherwise.
     */
    public Bitmap.Config preferredBitmapConfig() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is the app's heap limit in megabytes. Example: 16 gives ARGB_4444; 48 on an
        // RGBX_8888 display gives ARGB_8888.
        int memoryClass = am.getMemoryClass();
        @SuppressWarnings("deprecation")
        int pixelFormat = getWindowManager().getDefaultDisplay().getPixelFormat();
        return (pixelFormat == PixelFormat.RGBA_4444 || memoryClass <= 16)
                ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
    }

    public float scaleFactor() {
        // A factor of 1 means no extra asset scaling by default.
        return 1;
    }

    public int maxSimultaneousSounds() {
        // The default number of sounds that may play at once.
        return 8;
    }

    @Override
    public GameViewGL gameView() {
        return gameView;
    }

    boolean isHoneycombOrLater() {
        // Honeycomb is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public GamePlatform platform() {
        return platform;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        // The activity is its own host, and getContext above returns it too.
        return this;
    }

    @Override
    public boolean hasPermission(String permission) {
        // checkCallingOrSelfPermission also counts a permission held by the app itself, so outside
        // an IPC call this checks the app's own grant.
        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getExternalAssetsBaseDir() {
        // An empty folder here goes with useExternalAssets returning false: by default every asset
        // comes from the APK.
        return "";
    }

    @Override
    public boolean useExternalAssets() {
        return false;
    }

    /** Shows the game view centered on black. */
    protected void setContentView(GameViewGL view) {
        // The black background shows around the game view whenever the view is smaller than the
        // window, and gravity keeps the view centered.
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(0xFF000000);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(gameView);
        // The layout fills the window in both directions.
        getWindow().setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

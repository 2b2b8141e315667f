package playn.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.nativeclient.TouchController;

import java.io.File;

import playn.core.PlayN;

/**
 * Fragment that runs a PlayN game, so a game can live inside another activity (the fork's
 * counterpart of {@link GameActivity}). The stock Android platform talks to a GameActivity, so
 * the fragment gives it a {@link Host}: an activity object that is never started and answers
 * everything the platform asks (resources, preferences, cache, UI thread, the game's hooks) from
 * this fragment and its host activity. The activity hosting the fragment should forward key
 * events to {@link #onKeyDown} and {@link #onKeyUp}.
 */
public abstract class GameFragment extends Fragment implements GameViewController {

    private GamePlatform platform;
    private GameViewGL gameView;
    private KeyEventHandler keyHandler;
    private Host host;

    @Override
    public abstract void main();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // a device without OpenGL ES 2.0 (the JVM host) runs the game on the renderer's stand-in
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        boolean deviceGl = am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        AndroidGL20 gl20 = !deviceGl ? new StubGL20()
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB || !AndroidGL20Native.available)
                ? new AndroidGL20() : new AndroidGL20Native();
        host = new Host(this);
        platform = new GamePlatform(host, gl20);
        gameView = deviceGl ? new GameViewGL(activity.getApplicationContext(), platform, gl20)
                : new StubGameViewGL(activity.getApplicationContext(), platform, gl20);
        // touches are held back while the game is being cleared or reset
        gameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return !TouchController.isEnabled();
            }
        });
        keyHandler = new KeyEventHandler(platform);
        PlayN.setPlatform(platform);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return gameView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AndroidPlatform.debugLog("onResume");
        platform.onResume();
        platform.audio().onResume();
        gameView.onResume();
    }

    @Override
    public void onPause() {
        AndroidPlatform.debugLog("onPause");
        gameView.onPause();
        platform.audio().onPause();
        platform.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AndroidPlatform.debugLog("onDestroy");
        Activity activity = getActivity();
        if (activity != null) {
            File[] cached = activity.getCacheDir().listFiles();
            if (cached != null) {
                for (File f : cached) {
                    f.delete();
                }
            }
        }
        platform.audio().onDestroy();
        platform.onExit();
        super.onDestroy();
    }

    /** Key press forwarded by the hosting activity. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyHandler.onKeyDown(keyCode, event);
        return false;
    }

    /** Key release forwarded by the hosting activity. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        keyHandler.onKeyUp(keyCode, event);
        return false;
    }

    /** Name of the shared preferences the game's storage uses. */
    public String prefsName() {
        return "playn";
    }

    /** Tag of the game's log lines. */
    public String logIdent() {
        return "playn";
    }

    /**
     * Bitmap config for loaded images: ARGB_4444 on low-memory devices (16 MB heap or less) or
     * RGBA_4444 displays, ARGB_8888 otherwise.
     */
    @SuppressWarnings("deprecation")
    public Bitmap.Config preferredBitmapConfig() {
        Activity activity = getActivity();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        int pixelFormat = activity.getWindowManager().getDefaultDisplay().getPixelFormat();
        return (pixelFormat == PixelFormat.RGBA_4444 || memoryClass <= 16)
                ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
    }

    public float scaleFactor() {
        return 1;
    }

    public int maxSimultaneousSounds() {
        return 8;
    }

    @Override
    public GameViewGL gameView() {
        return gameView;
    }

    @Override
    public GamePlatform platform() {
        return platform;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        Activity activity = getActivity();
        return activity != null
                && activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getExternalAssetsBaseDir() {
        return "";
    }

    @Override
    public boolean useExternalAssets() {
        return false;
    }

    /**
     * The activity the platform talks to on behalf of a fragment. It is created, never started:
     * every call the platform makes is answered by the fragment or its host activity.
     */
    static final class Host extends GameActivity {

        private final GameFragment fragment;

        Host(GameFragment fragment) {
            this.fragment = fragment;
        }

        private Activity activity() {
            Activity a = fragment.getActivity();
            if (a == null) {
                throw new IllegalStateException("Game fragment is not attached to an activity");
            }
            return a;
        }

        @Override
        public void main() {
            fragment.main();
        }

        @Override
        public android.content.res.Resources getResources() {
            return activity().getResources();
        }

        @Override
        public android.content.res.AssetManager getAssets() {
            return activity().getAssets();
        }

        @Override
        public File getCacheDir() {
            return activity().getCacheDir();
        }

        @Override
        public File getFilesDir() {
            return activity().getFilesDir();
        }

        @Override
        public android.content.SharedPreferences getSharedPreferences(String name, int mode) {
            return activity().getSharedPreferences(name, mode);
        }

        @Override
        public void startActivity(android.content.Intent intent) {
            activity().startActivity(intent);
        }

        @Override
        public Context getApplicationContext() {
            return activity().getApplicationContext();
        }

        @Override
        public Object getSystemService(String name) {
            return activity().getSystemService(name);
        }

        @Override
        public String getPackageName() {
            return activity().getPackageName();
        }

        @Override
        public android.view.WindowManager getWindowManager() {
            return activity().getWindowManager();
        }

        @Override
        public String prefsName() {
            return fragment.prefsName();
        }

        @Override
        public String logIdent() {
            return fragment.logIdent();
        }

        @Override
        public Bitmap.Config preferredBitmapConfig() {
            return fragment.preferredBitmapConfig();
        }

        @Override
        public float scaleFactor() {
            return fragment.scaleFactor();
        }

        @Override
        public int maxSimultaneousSounds() {
            return fragment.maxSimultaneousSounds();
        }

        @Override
        public GameViewGL gameView() {
            return fragment.gameView();
        }

        @Override
        public GamePlatform platform() {
            return fragment.platform();
        }

        @Override
        public Context getContext() {
            return fragment.getContext();
        }

        @Override
        public Activity getHostActivity() {
            return fragment.getHostActivity();
        }

        @Override
        public boolean hasPermission(String permission) {
            return fragment.hasPermission(permission);
        }

        @Override
        public String getExternalAssetsBaseDir() {
            return fragment.getExternalAssetsBaseDir();
        }

        @Override
        public boolean useExternalAssets() {
            return fragment.useExternalAssets();
        }
    }
}

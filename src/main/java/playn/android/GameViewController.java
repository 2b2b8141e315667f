package playn.android;

import android.app.Activity;
import android.content.Context;

/**
 * What the engine needs from the Android component that hosts a PlayN game: an activity
 * ({@link GameActivity}) or a fragment ({@link GameFragment}). It gives the game view, the
 * platform and the Android context, and runs code on the UI thread.
 */
public interface GameViewController {

    /** Context of the game view (the activity itself, or the fragment's context). */
    Context getContext();

    /** The activity the game runs in (for a fragment, its host activity). */
    Activity getHostActivity();

    /** The GL view the game draws into. */
    GameViewGL gameView();

    /** The PlayN platform of this game. */
    GamePlatform platform();

    /** Runs the action on the Android UI thread (at once when already on it). */
    void runOnUiThread(Runnable action);

    /** Whether the app holds the given Android permission. */
    boolean hasPermission(String permission);

    /** Folder the game's assets are read from when {@link #useExternalAssets()} is true. */
    String getExternalAssetsBaseDir();

    /** Whether assets come from {@link #getExternalAssetsBaseDir()} instead of the APK. */
    boolean useExternalAssets();

    /** Starts the game; called on the GL thread once the view is ready. */
    void main();
}

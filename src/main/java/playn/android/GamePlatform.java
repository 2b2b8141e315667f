package playn.android;

/**
 * The Android platform of a game hosted by a {@link GameViewController}. Unlike the stock
 * platform it can be stopped, after which the GL loop no longer ticks the game, and its assets
 * can be replaced: {@link #assets()} answers the value of this class's own "assets" field when
 * one was set (the engine's clients set it by reflection to an {@link AssetsNativeClient}).
 */
public class GamePlatform extends AndroidPlatform {

    private AndroidAssets assets;
    private boolean stopped;

    protected GamePlatform(GameActivity activity, AndroidGL20 gl20) {
        super(activity, gl20);
    }

    @Override
    public AndroidAssets assets() {
        return assets != null ? assets : super.assets();
    }

    /**
     * Stops the game: it is detached from the platform, so the GL loop stops ticking it.
     */
    public void stop() {
        stopped = true;
        game = null;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void run(playn.core.Game game) {
        stopped = false;
        super.run(game);
    }
}

/*
 * Hosts a dynamically loaded game core as a fragment, owning the per-game components (core
 * manager, config, two event buses, widget manager) that it hands out through ComponentProvider.
 * Lifecycle callbacks and most game-facing calls are forwarded to a CoreTwoFragmentHelper created
 * in onCreate, so none of them may run before onCreate. The Platform can arrive before or after
 * attach and create: it is saved in a field and injected into the regulation and helper whenever
 * each exists. createCore loads the core class by name through the dex class loader, instantiates
 * it reflectively and lets the helper turn it into the running Game.
 */
package com.bralevo.gameplatform.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.GameListener;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.IGameFragment;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.analytics.AutoPlayTrackerProvider;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.core.PrimaryCoreManagerImpl;
import com.bralevo.gameplatform.dynamicload.ModuleResource;
import com.bralevo.gameplatform.dynamicload.ModulesProvider;
import com.bralevo.gameplatform.fragments.helpers.AbstractGameFragmentHelper;
import com.bralevo.gameplatform.fragments.helpers.CoreTwoFragmentHelper;
import com.bralevo.gameplatform.interfaces.GLThreadExecutor;
import com.bralevo.gameplatform.overlay.RightMenuInterface;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.Regulations;
import com.bralevo.gameplatform.utils.AndroidDexClassHelper;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.nativeclient.utils.DexClassLoaderProvider;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.platform.AndroidGameClientWithFragment;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.utils.reflection.Reflection;

import de.greenrobot.event.EventBus;

import playn.core.Game;

import rx.Observable;

public class Core2GameFragment extends AndroidGameClientWithFragment implements IGameFragment, GLThreadExecutor,
        ComponentProvider {

    public static final String TAG = "Core2GameFragment";

    /**
     * Created once per fragment object; when the fragment is retained (see onCreate), these
     * survive activity recreation together with the fragment.
     */
    private final CoreManager coreManager = new PrimaryCoreManagerImpl();
    private final GameConfig gameConfig = new GameConfig();
    private final NCEventBus ncEventBus = new NCEventBus();
    /**
     * A separate EventBus built for this fragment rather than the default singleton, so events
     * posted on it reach only subscribers registered on this instance.
     */
    private final EventBus eventBus = EventBus.builder().build();
    private final BoxWidgetManager boxWidgetManager = new BoxWidgetManager();

    /**
     * Both are assigned in onAttach and stay null until then.
     */
    private GameContext gameContext;
    private AbstractRegulation regulation;

    /**
     * Assigned in onCreate; the lifecycle forwards and several ComponentProvider getters
     * dereference it.
     */
    private CoreTwoFragmentHelper helper;
    private PlatformGameInfo gameInfo;
    /**
     * Kept so that a platform set before onAttach or onCreate can still be injected once the
     * regulation and helper exist.
     */
    private Platform platform;

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Packs the game info and orientation flag under the helper's keys; onCreate reads GAME_INFO
     * back from this bundle.
     */
    public static Fragment newInstance( PlatformGameInfo gameInfo, boolean shouldHandleOrientation ) {
        Bundle args = new Bundle();
        args.putParcelable( AbstractGameFragmentHelper.GAME_INFO, gameInfo );
        args.putBoolean( AbstractGameFragmentHelper.SHOULD_HANDLE_ORIENTATION, shouldHandleOrientation );
        return newInstance( args );
    }

    public static Fragment newInstance( Bundle args ) {
        Core2GameFragment fragment = new Core2GameFragment();
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
        gameContext = new GameContext( activity, this );
        regulation = Regulations.createRegulation( getActivity().getApplicationContext(), this );
        // Inject platform if it was set before attach
        if (platform != null) {
            regulation.injectPlatform( platform );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Only top-level fragments are retained, because Android refuses to retain a fragment
        // nested in a parent fragment.
        if( getParentFragment() == null ) {
            setRetainInstance( true );
        }

        // gameInfo must be read first: getExternalAssetsBaseDir, called on the next line, uses its
        // game code to find the module's assets directory.
        gameInfo = getArguments().getParcelable( AbstractGameFragmentHelper.GAME_INFO );
        gameConfig.initGameSettings( getExternalAssetsBaseDir() );
        ModulesProvider.loadModule( gameInfo.getGameCode(), getActivity() );
        helper = new CoreTwoFragmentHelper( this, gameInfo );
        helper.parseIntentArguments();
        // Inject platform if it was set before parsing intent
        if (platform != null) {
            helper.setPlatform( platform );
        }

        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Returns the superclass's GL game view, the same view that createCore and runOnGLThread
        // use.
        return gameView();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The helper's onCreate is deferred until the view exists rather than run in the
        // fragment's onCreate.
        helper.onCreate();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );

        helper.onConfigurationChanged( newConfig );
    }

    @Override
    public void onStart() {
        // Each lifecycle callback calls super first and then forwards to the helper.
        super.onStart();

        helper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        helper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        helper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        helper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        helper.onDestroy();
    }

    @Override
    public String prefsName() {
        // Appends "-primary" to the superclass's preferences name, so a base name of X becomes
        // X-primary and this fragment uses its own preferences store.
        return super.prefsName() + "-primary";
    }

    @Override
    public ServiceProvider getServiceProvider() {
        // Builds a new provider on each call; each auto-play hook notifies the helper first, then
        // the GameListener found at that moment, and skips the listener when none is found.
        return new AutoPlayTrackerProvider() {
            @Override
            protected void autoPlayStarted() {
                helper.autoPlayStarted();

                final GameListener gameListener = getGameListener();
                if( gameListener != null ) {
                    gameListener.onAutoSpinStarted();
                }
            }

            @Override
            protected void autoPlayStopped() {
                helper.autoPlayStopped();

                final GameListener gameListener = getGameListener();
                if( gameListener != null ) {
                    gameListener.onAutoSpinStopped();
                }
            }
        };
    }

    @Override
    public boolean handleBackButton() {
        return helper.handleBackButton();
    }

    @Override
    public boolean isBackButtonEnabled() {
        return helper.isBackButtonEnabled();
    }

    @Override
    public String getCurrentGameCode() {
        return helper.getCurrentGameCode();
    }

    @Override
    public PlatformGameInfo getCurrentGame() {
        return gameInfo;
    }

    @Override
    public void clearGameState( boolean switchCore, boolean logout, boolean shouldStayAlive ) {
        helper.clearGameState( switchCore, logout, shouldStayAlive );
    }

    @Override
    public void reinitNetwork() {
        helper.reinitNetwork();
    }

    @Override
    public boolean hasGameAdvisor() {
        return helper.hasGameAdvisor();
    }

    @Override
    public void onUserLoggedIn() {
        helper.onUserLoggedIn();
    }

    @Override
    public Observable< Integer > getGameLoadingObservable() {
        return helper.getGameLoadingObservable();
    }

    @Override
    public void onRemoteMessageClosed( @Nullable Bundle extras ) {
        helper.onRemoteMessageClosed( extras );
    }

    @Override
    public void onBonusMessageClosed( int requestId, int buttonId, @Nullable Bundle extras ) {
        helper.onBonusMessageClosed( requestId, buttonId, extras );
    }

    @Override
    public void realityCheckContinueClicked( @NonNull String dialogId ) {
        helper.realityCheckContinueClicked( dialogId );
    }

    @Override
    public void realityCheckStopClicked( @NonNull String dialogId ) {
        helper.realityCheckStopClicked( dialogId );
    }

    @Override
    public boolean isSupportBothScreenOrientations() {
        return helper.isSupportBothScreenOrientations();
    }

    @Override
    public GameCore createCore() {
        // The helper's pre-initialisation runs before any Project arguments are set and before the
        // core class is loaded.
        helper.preInitCore();

        // Project arguments for debug builds
        if( AndroidUtils.isDebugEnabled( getActivity().getApplicationInfo() ) ) {
            Project.setArgument( "dev", "" );
            Project.setArgument( "debug", "" );
        }
        // "real" is "1" when the lobby reports a logged-in user and "0" otherwise.
        Project.setArgument( "real", NCGamePlatform.get().getLobby().isLoggedIn() ? "1" : "0" );
        // Init core
        Class className = null;
        try {
            // Loaded and initialised through the shared dex class loader, so classes from the
            // module loaded in onCreate can be found.
            className = Class.forName( gameInfo.getCoreClass(), true,
                    DexClassLoaderProvider.getInstance().getDexClassLoader() );
        }
        catch( ClassNotFoundException classNotFoundException ) {
            classNotFoundException.printStackTrace();
        }
        // Installed before helper.getGame, so reflection done while the game is built uses the
        // Android dex helper.
        Reflection.setHelper( new AndroidDexClassHelper() );
        final Game game = helper.getGame( initCoreInterface( className ) );

        // Continuous mode makes the GL view redraw every frame instead of waiting for
        // requestRender.
        gameView().setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY );

        helper.onCreateCore();

        // The object from helper.getGame must be a GameCore, or this cast throws
        // ClassCastException.
        return (GameCore)game;
    }

    /**
     * Creates the core through the class's accessible no-argument constructor; on an instantiation
     * or access failure the trace is printed and null is returned.
     */
    protected IGameCore initCoreInterface( Class className ) {
        IGameCore coreInterface = null;
        try {
            coreInterface = (IGameCore)className.newInstance();
        }
        catch( Fragment.InstantiationException | IllegalAccessException | java.lang.InstantiationException e ) {
            e.printStackTrace();
        }
        return coreInterface;
    }

    @Override
    public String getExternalAssetsBaseDir() {
        // Needs an attached activity and gameInfo; returns the module's assets directory as an
        // absolute path with a trailing slash, so a directory at .../assets yields .../assets/ and
        // callers can append file names.
        final Context appContext = getActivity().getApplicationContext();
        final String moduleId = gameInfo.getGameCode();
        final ModuleResource gameModule = ModulesProvider.getModuleById( appContext, moduleId );
        return gameModule.getModuleAssetsDir().getAbsolutePath() + "/";
    }

    @Override
    public boolean useExternalAssets() {
        return true;
    }

    @Override
    public void setPlatform( Platform platform ) {
        // Save platform
        this.platform = platform;
        // Either target may still be null when this runs early; onAttach and onCreate then inject
        // the saved platform, so both receive it whatever the call order.
        if( helper != null ) {
            helper.setPlatform( platform );
        }
        // Additionally inject platform in regulation
        if( regulation != null ) {
            regulation.injectPlatform( platform );
        }
    }

    /** Implements GLThreadExecutor */
    @Override
    public void runOnGLThread( Runnable runnable ) {
        // queueEvent runs the runnable later on the GL rendering thread, not on the caller's
        // thread.
        gameView().queueEvent( runnable );
    }
    /** end implementation GLThreadExecutor */

    /** Implements ComponentProvider */
    @NonNull
    @Override
    public CoreManager getCoreManager() {
        return coreManager;
    }

    @NonNull
    @Override
    public GameContext getGameContext() {
        // gameContext and regulation are set only from onAttach on, and getMessenger and
        // getNetworkManager need the helper from onCreate.
        return gameContext;
    }

    @NonNull
    @Override
    public GameConfig getGameConfig() {
        return gameConfig;
    }

    @NonNull
    @Override
    public AbstractRegulation getRegulation() {
        return regulation;
    }

    @NonNull
    @Override
    public IMessenger< String > getMessenger() {
        return helper.getMessenger();
    }

    @NonNull
    @Override
    public NCEventBus getNCEventBus() {
        return ncEventBus;
    }

    @NonNull
    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @NonNull
    @Override
    public NCNetworkManager getNetworkManager() {
        return helper.getNetworkManager();
    }

    @NonNull
    @Override
    public BoxWidgetManager getBoxWidgetManager() {
        return boxWidgetManager;
    }

    @NonNull
    @Override
    public RightMenuInterface getRightMenuController() {
        // The platform itself serves as the right-menu controller; this returns null until
        // setPlatform has run.
        return platform;
    }
    /** end implementation ComponentProvider */

    @Nullable
    private GameListener getGameListener() {
        // Checks the parent fragment first, then the activity, and returns null when neither
        // implements GameListener.
        return (getParentFragment() instanceof GameListener) ? (GameListener)getParentFragment()
                : (getActivity() instanceof GameListener) ? (GameListener)getActivity() : null;
    }

    @NonNull
    @Override
    public GameStateController getGameStateController() {
        // Uses the same lookup order as getGameListener and returns null when neither the parent
        // fragment nor the activity implements GameStateController.
        return (getParentFragment() instanceof GameStateController) ? (GameStateController)getParentFragment()
                : (getActivity() instanceof GameStateController) ? (GameStateController)getActivity() : null;
    }
}

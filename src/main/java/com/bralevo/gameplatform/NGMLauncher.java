/*
 * Starts native game modules from the lobby, or swaps the running one. For a game code it loads
 * the module and builds the game info. It then checks, through the dex class loader, that the
 * game's core class can be created as an IGameCore. If it can, the platform is marked as running a
 * game and FragmentGameActivity is launched with the code and info as extras. If it cannot, an
 * error toast is shown and the game is removed from the lobby.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.bralevo.gameplatform.activitites.FragmentGameActivity;
import com.bralevo.gameplatform.dynamicload.ModulesProvider;
import com.bralevo.gameplatform.fragments.helpers.AbstractGameFragmentHelper;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.nativeclient.utils.DexClassLoaderProvider;
import com.bralevo.unified.commons.game.GameResultCodes;
import com.bralevo.unified.commons.localization.I18N;

/**
 * Class used to start games in the lobby.
 */
public class NGMLauncher implements ILauncher {

    /**
     * Returns a new launcher on each call; the class has no fields, so any instance behaves the
     * same.
     */
    public static NGMLauncher get() {
        return new NGMLauncher();
    }

    /**
     * Puts the game code under GAME_ID and the whole PlatformGameInfo under GAME_INFO;
     * createGameBundle puts the same two entries into a plain Bundle.
     */
    private static Intent createGameActivityIntent(Context context, PlatformGameInfo gameInfo) {
        Intent intent = new Intent(context, FragmentGameActivity.class);
        intent.putExtra(AbstractGameFragmentHelper.GAME_ID, gameInfo.getGameCode());
        intent.putExtra(AbstractGameFragmentHelper.GAME_INFO, gameInfo);
        return intent;
    }

    @Override
    public void startGame(Activity activity,
            Bundle options,
            String code,
            String name,
            boolean isRealMode) {

        // While a game runs, a launch can only become a switch, and only when the activity is a
        // GameStateController reporting a different game code; otherwise the call does nothing.
        if (NCGamePlatform.get().isGameRunning()) {
            if (activity instanceof GameStateController
                    && !code.equals(((GameStateController) activity).getCurrentGameCode())) {
                switchGame(activity, options, code, name);
            }

        } else {
            // The module is loaded before the availability check, because that check resolves the
            // core class through the dex class loader.
            ModulesProvider.loadModule(code, activity);
            PlatformGameInfo gameInfo = new PlatformGameInfo(code, name, true);
            gameInfo.setCore2Common32(true);

            if (isGameClassAvailable(gameInfo)) {
                Intent intent = createGameActivityIntent(activity, gameInfo);
                // The running flag is set before launching, so a later startGame call takes the
                // switch branch instead of launching a second game activity.
                NCGamePlatform.get().setGameRunning(true);
                activity.startActivityForResult(intent,
                        GameResultCodes.START_GAME_REQUEST, options);
            } else {
                handleGameClassAbsence(activity, code);
            }
        }
    }

    @Override
    public void switchGame(Activity activity,
            Bundle options,
            String code,
            String name) {
        if (!(activity instanceof GameStateController)) {
            throw new IllegalArgumentException("Activity must implement " + GameStateController.class);
        }

        ModulesProvider.loadModule(code, activity);
        PlatformGameInfo gameInfo = new PlatformGameInfo(code, name, true);
        gameInfo.setCore2Common32(true);

        if (isGameClassAvailable(gameInfo)) {
            // Before the new activity starts, the current game's state is cleared with only the
            // game-client-closing flag set. startActivity is used here, so no result comes back.
            Intent intent = createGameActivityIntent(activity, gameInfo);
            ((GameStateController) activity).clearGameState(false, false, true);
            NCGamePlatform.get().setGameRunning(true);
            activity.startActivity(intent, options);
        } else {
            handleGameClassAbsence(activity, code);
        }

        // The calling activity finishes on both branches, so a failed switch still closes the
        // current game.
        activity.finish();
    }

    public Bundle createGameBundle(String gameCode, String gameName) {
        Bundle bundle = new Bundle();
        PlatformGameInfo gameInfo = new PlatformGameInfo(gameCode, gameName, true);
        gameInfo.setCore2Common32(true);
        bundle.putString(AbstractGameFragmentHelper.GAME_ID, gameInfo.getGameCode());
        bundle.putParcelable(AbstractGameFragmentHelper.GAME_INFO, gameInfo);
        return bundle;
    }

    /**
     * Checks do we have corresponding class for the loaded dex file.
     */
    private static boolean isGameClassAvailable(PlatformGameInfo gameInfo) {
        // The class is both loaded and instantiated, and the instance is then discarded. Any
        // lookup, construction or cast failure leaves the result false.
        boolean isAvailable = false;
        try {
            Class<?> coreClass = Class.forName(gameInfo.getCoreClass(),
                    true,
                    DexClassLoaderProvider.getInstance().getDexClassLoader());

            IGameCore core = (IGameCore) coreClass.newInstance();
            isAvailable = true;
        } catch (ClassNotFoundException
                | InstantiationException
                | IllegalAccessException
                | ClassCastException ignore) {
        }
        return isAvailable;
    }

    /**
     * Handles scenarios when client try to load game with a missing java class.
     * In such case we show an error and remove game from the list.
     */
    private static void handleGameClassAbsence(@NonNull Activity activity, @NonNull String code) {
        // The code is also removed from the lobby's game list, so the failing entry is no longer
        // offered.
        Toast.makeText(activity, I18N.get("LOBBY_GAME_ERROR_GAME_UNAVAILABLE"), Toast.LENGTH_LONG).show();
        NCGamePlatform.get().getLobby().removeGame(code);
    }
}

/*
 * Applies UK autoplay limits by keeping limit state in a UKLimitsManager and reacting to game
 * events on the EventBus between onResume and onPause. When autoplay starts, a dialog collects the
 * loss and win limits, sets up the manager, and sends an allow/deny reply to the game. Balance
 * changes and jackpot wins update the limits. Once any limit is reached, an autoplay stop request
 * is posted to the game and a stop message is prepared. That message is held in mDeferredRunnable
 * and only shown on the main looper after the game reports it is no longer busy. canSpin checks
 * the limits per spin and raises a balance-change event when one is reached.
 */
package com.bralevo.gameplatform.regulations.uk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.GameAutoPlayStopEvent;
import com.bralevo.gameplatform.event.GameJackpotWonEvent;
import com.bralevo.gameplatform.event.regulation.GameAutoPlayStartEvent;
import com.bralevo.gameplatform.event.regulation.GameBalanceChangeEvent;
import com.bralevo.gameplatform.event.regulation.UKGameBusyEvent;
import com.bralevo.gameplatform.interfaces.IPlatformRequest;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.SendMessageToGameEvent;
import com.bralevo.gameplatform.regulations.model.RegulationRecord;
import com.bralevo.gameplatform.regulations.model.RegulationType;
import com.bralevo.gameplatform.regulations.uk.limit.IUKLimit;
import com.bralevo.gameplatform.regulations.uk.limit.UKLimitComparator;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.EventListener;
import java.util.List;

public class UKRegulation extends AbstractRegulation {
    private static final String LOG_TAG = UKRegulation.class.getSimpleName();

    private EventBus mBus;
    private UKLimitsManager mLimitsProvider;
    /**
     * At most one stop message is pending. handleReachedLimits replaces it, and it is cleared when
     * it is posted or when an update leaves no limit reached.
     */
    private Runnable mDeferredRunnable;
    private Activity activity;
    private BoxWidgetManager boxWidgetManager;
    private GameContext gameContext;
    private GameConfig gameConfig;

    public UKRegulation(Context appContext, RegulationRecord record, ComponentProvider componentProvider) {
        super(appContext, record);
        gameContext = componentProvider.getGameContext();
        gameConfig = componentProvider.getGameConfig();
        mBus = componentProvider.getEventBus();
        boxWidgetManager = componentProvider.getBoxWidgetManager();
        mLimitsProvider = new UKLimitsManager(appContext);
        activity = componentProvider.getGameContext().getGameActivity();
    }

    @Override
    public RegulationType getType() {
        return RegulationType.UK;
    }

    @Override
    public void onResume() {
        // Paired with onPause, so events posted while paused are not handled here.
        mBus.register(mEventListener);
    }

    @Override
    public void onPause() {
        mBus.unregister(mEventListener);
    }

    @Override
    public boolean canSpin(long balanceChange) {
        boolean result = true;
        List<IUKLimit> limitsCopy = mLimitsProvider.getLimits();
        for (IUKLimit limit : limitsCopy) {
            limit.update(balanceChange);
            if (limit.isReached()) {
                result = false;
                // When the listener is registered, this event comes back through it and starts the
                // stop request and the deferred message.
                mBus.post(new GameBalanceChangeEvent(balanceChange));
                break;
            }
        }
        return result;
    }

    @Override
    public void handleGameErrorNotification(boolean critical) {
        // Any game error, critical or not, drops all limit state.
        mLimitsProvider.reset();
    }

    /**
     * EventBus picks which onEvent method to call by the type of the posted event.
     */
    private EventListener mEventListener = new EventListener() {
        public void onEvent(UKGameBusyEvent event) {
            Logger.d(LOG_TAG, "GameBusyEvent " + event.isBusy());
            // Only a not-busy report releases the pending message. Busy reports leave it waiting.
            if ((mDeferredRunnable != null) && !event.isBusy()) {
                // Posted to the main looper because the runnable opens a dialog.
                new Handler(Looper.getMainLooper()).post(mDeferredRunnable);
                // Cleared so a later not-busy report cannot show the same message again.
                mDeferredRunnable = null;
            }
        }

        public void onEvent(GameJackpotWonEvent event) {
            Logger.d(LOG_TAG, "GameJackpotWonEvent");
            // The jackpot flag is set before the diff is applied, so the limit check below can
            // take the win into account.
            mLimitsProvider.updateJackpotWon(true);
            mLimitsProvider.updateLimitsWithDiff(event.getBalanceChange());
            if (mLimitsProvider.isLimitReached()) {
                mBus.post(new SendMessageToGameEvent(createAutoplayStopRequest()));
                handleReachedLimits(mLimitsProvider.getReachedLimits());
            } else {
                // No limit is reached after this update, so any message still waiting is dropped.
                mDeferredRunnable = null;
            }
        }

        public void onEvent(GameBalanceChangeEvent event) {
            Logger.d(LOG_TAG, "GameBalanceChangeEvent " + event.getBalanceChangeInCents());
            mLimitsProvider.updateLimitsWithDiff(event.getBalanceChangeInCents());
            if (mLimitsProvider.isLimitReached()) {
                mBus.post(new SendMessageToGameEvent(createAutoplayStopRequest()));
                handleReachedLimits(mLimitsProvider.getReachedLimits());
            } else {
                mDeferredRunnable = null;
            }
        }

        public void onEvent(final GameAutoPlayStartEvent event) {
            // When the record disables the autoplay dialog, no limits are set up here.
            if (mRecord.isAutoplayDialogEnabled()) {
                AutoPlayDialogListener listener = new AutoPlayDialogListener() {
                    @Override
                    public void onConfirm(long lossLimitInCents, long singleWinLimitInCents, boolean singleWinOn, boolean jackPotWinOn, long totalBet) {
                        // Confirm sets up the limits from the user's choices before the game is
                        // told autoplay may start.
                        mLimitsProvider.init(lossLimitInCents, singleWinLimitInCents, singleWinOn, jackPotWinOn, totalBet);
                        safeCreateAutoplayStartResponse(event.getCallback(), true);
                    }

                    @Override
                    public void onExit() {
                        // Exit clears the limits and replies with allow=false.
                        mLimitsProvider.reset();
                        safeCreateAutoplayStartResponse(event.getCallback(), false);
                    }
                };

                // The dialog gets the per-spin bet and whether jackpots are enabled in the game
                // settings.
                NCGamePlatform.get().getLobby().getCommonDialogs().showAutoPlayDialog(activity, listener, new AutoPlayDialogParams(event.getTotalBetPerSpinCents(), gameConfig.getSettings().isJackpotEnable()));
            }
        }

        public void onEvent(GameAutoPlayStopEvent event) {
            mLimitsProvider.reset();
        }

    };

    private void safeCreateAutoplayStartResponse(IMessageCallback callback, boolean isAgree) {
        // Exceptions from the game callback are printed and swallowed, so a failed reply does not
        // break the dialog listener.
        try {
            callback.done(createAutoplayStartResponse(isAgree));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String createAutoplayStartResponse(boolean isAgree) {
        // For isAgree true this yields {"classifier":"<AUTOPLAY_START_RESPONSE>", "allow":true},
        // with the boolean left unquoted.
        return String.format("{\"classifier\":\"%s\", \"allow\":%s}", IPlatformRequest.AUTOPLAY_START_RESPONSE,
                Boolean.valueOf(isAgree));
    }

    private String createAutoplayStopRequest() {
        return String.format("{\"classifier\":\"%s\"}", IPlatformRequest.AUTOPLAY_STOP_REQUEST);
    }

    // The message is shown later, once the game reports it is no longer busy.
    private void handleReachedLimits(final List<IUKLimit> limits) {
        // Only builds the runnable; nothing is shown until the UKGameBusyEvent handler posts it.
        mDeferredRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.d(LOG_TAG, "mDeferredRunnable run");
                // Sorts the list from getReachedLimits in place, so the order of entries in the
                // message follows UKLimitComparator.
                Collections.sort(limits, new UKLimitComparator());
                StringBuilder message = new StringBuilder();
                message.append(I18N.get("GAMEUI_AUTOPLAY_STOPPED_PREFIX")).append(" ");
                for (int i = 0; i < limits.size(); i++) {
                    String bufferMessage = limits.get(i).toString();
                    if (i > 0) {
                        // Every entry after the first gets its first character upper-cased, so
                        // each reads as a new sentence.
                        bufferMessage = String.valueOf(bufferMessage.charAt(0)).toUpperCase() + bufferMessage.substring(1);
                    }
                    message.append(bufferMessage).append(" ");
                }
                // Limits are reset just before the message is shown, so a new autoplay session
                // starts from clean state.
                mLimitsProvider.reset();
                NCGamePlatform.get().getLobby().getCommonDialogs().showMessageDialog(gameContext.getGameActivity(), null,0, message.toString(), null);
            }
        };
    }
}

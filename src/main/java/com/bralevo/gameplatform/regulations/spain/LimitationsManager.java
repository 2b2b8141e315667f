/*
 * Tracks Spain regulation limits for a session: a remaining loss allowance in cents, a countdown
 * of session seconds, total bets and wins, and a notice interval. A limits event resets these
 * values and starts a one-second timer on a single-thread executor. Balance change events adjust
 * the allowance, and the timer raises proximity, interval and timeout actions through the
 * regulation. Wins, interval dialogs and timeouts that arrive while the game is busy are queued
 * and replayed on the next not-busy event. Panel updates are posted to the main thread through
 * reused event objects.
 */
package com.bralevo.gameplatform.regulations.spain;

import android.os.Handler;
import android.os.Looper;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.regulation.GameBalanceChangeEvent;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.gameplatform.event.regulation.SetSpainRegulationsLimitsEvent;
import com.bralevo.gameplatform.event.regulation.SpainPanelVisibilityEvent;
import com.bralevo.gameplatform.event.regulation.UpdateSpainRegulationsEvent;
import com.bralevo.gameplatform.event.regulation.UpdateTimeSpainRegulationsEvent;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Limits Manager
 *
 */
public class LimitationsManager {
    /**
     * Timer period, passed to scheduleAtFixedRate with TimeUnit.SECONDS as both the initial delay
     * and the period.
     */
    private static final long SECOND = 1L;
    /**
     * Remaining seconds at which the time proximity dialog is raised.
     */
    private static final long TIME_LIMIT_PROXIMITY = 60;
    private static final double LOSS_LIMIT_PROXIMITY_FRACTION = 0.2;

    private final AbstractRegulation regulation;
    private final GameContext gameContext;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final Queue<Runnable> deferredActions = new ConcurrentLinkedQueue<>();
    private final EventBus bus;

    private final UpdateSpainRegulationsEvent updateRegulationsEvent;
    private final UpdateTimeSpainRegulationsEvent updateTimeRegulationsEvent;
    private final GameConfig gameConfig;
    private int intervalsPlayed;
    private ScheduledFuture<?> timerTask;
    /**
     * Volatile because the timer runnable updates time and timePassed on the executor thread while
     * other methods read and change these fields.
     */
    private volatile long loss, time, noticeInterval, bets, wins, timePassed;
    private double lossLimitProximity;
    private boolean limitsAreSet;
    private boolean wasTimeLimitProximityFired;
    private boolean wasLossLimitProximityFired;

    public LimitationsManager(ComponentProvider componentProvider, AbstractRegulation regulation) {
        this.updateRegulationsEvent = new UpdateSpainRegulationsEvent();
        this.updateTimeRegulationsEvent = new UpdateTimeSpainRegulationsEvent();
        this.limitsAreSet = false;
        this.wasTimeLimitProximityFired = false;
        this.wasLossLimitProximityFired = false;
        this.regulation = regulation;
        this.gameContext = componentProvider.getGameContext();
        this.gameConfig = componentProvider.getGameConfig();
        this.bus = componentProvider.getEventBus();
    }

    public long getBets() {
        return bets;
    }

    public long getWins() {
        return wins;
    }

    public void onEvent(SetSpainRegulationsLimitsEvent event) {
        intervalsPlayed = 0;
        timePassed = 0L;
        loss = event.getLoss();
        time = event.getTime();
        bets = event.getBets();
        wins = event.getWins();
        noticeInterval = event.getNotice();
        // The threshold is fixed from the starting allowance; for example, a loss limit of 1000
        // gives 200, so the warning comes once 200 or less remains.
        lossLimitProximity = loss * LOSS_LIMIT_PROXIMITY_FRACTION; //20 percent points
        // Drops actions queued in an earlier session, so stale wins are not credited to the new
        // allowance.
        deferredActions.clear();
        limitsAreSet = true;
        startUpdate();
        fireUpdateLimitsEvent(loss, time, bets, wins);
        bus.post(new SpainPanelVisibilityEvent(true));
    }

    public void onEvent(GameBusyEvent event) {
        if (limitsAreSet && !event.isBusy()) {
            runDeferredActions();
            // Runs after deferred wins are credited, so a win that lifts the allowance above zero
            // prevents the loss-out and exclusion.
            if (loss <= 0) {
                stopUpdate();
                fireUpdateTimeEvent(0);
                regulation.sendAction(RegulationAction.SHOW_LOSS_OUT, null);
                regulation.sendAction(RegulationAction.EXCLUDE_PLAYER, null);
            }
        }
    }

    public void onEvent(final GameBalanceChangeEvent event) {
        // A negative change is a stake. bets grows by its size and the allowance shrinks at once;
        // for example, allowance 1000 and change -850 give bets +850 and loss 150, which is at or
        // below 200, so the proximity dialog fires.
        if (event.getBalanceChangeInCents() < 0) {
            bets -= event.getBalanceChangeInCents();
            loss += event.getBalanceChangeInCents();
            if (!wasLossLimitProximityFired && loss > 0 && loss <= lossLimitProximity) {
                showLossLimitProximityDialog();
            }
            fireUpdateLimitsEvent(loss, time, bets, wins);
        } else {
            // Wins are counted at once, but they are added to the allowance only when the game is
            // not busy; otherwise this waits for the next not-busy event.
            wins += event.getBalanceChangeInCents();
            final Runnable action = new Runnable() {
                @Override
                public void run() {
                    loss += event.getBalanceChangeInCents();
                    fireUpdateLimitsEvent(loss, time, bets, wins);
                }
            };
            if (gameContext.isBusy()) {
                addDeferredAction(action);
            } else {
                action.run();
            }
        }
    }

    public void startUpdate() {
        // The timer runs only when both an allowance and time remain.
        if (loss > 0 && time > 0) {
            timerTask = startTask(timerTask, mUpdateTimeRunnable, SECOND);
        }
    }

    public void stopUpdate() {
        cancelTask(timerTask);
    }

    public void cancelUpdate() {
        stopUpdate();
        time = 0;
        fireUpdateTimeEvent(time);
    }

    public void onResume() {
        bus.register(this);
        // Restarts the timer after onStop stopped it; without limits, the panel receives zeros.
        if (limitsAreSet) {
            startUpdate();
        } else {
            fireUpdateLimitsEvent(0L, 0L, 0L, 0L);
        }
    }

    public void onStop() {
        if (limitsAreSet) {
            stopUpdate();
        }
        bus.unregister(this);
    }

    public void onReset() {
        stopUpdate();
        limitsAreSet = false;
        intervalsPlayed = 0;
        loss = 0L;
        time = 0L;
        bets = 0L;
        wins = 0L;
        noticeInterval = 0L;
    }

    public boolean canSpin(long bet) {
        // Table games are never blocked here; other games need the allowance plus the bet to be
        // non-negative.
        return gameConfig.getSettings().isTableGame() || loss + bet >= 0;
    }

    public int getPlayingTime() {
        // Counts interval notices times the interval length; for example, 3 notices at 600 seconds
        // give 1800.
        return (int) (intervalsPlayed * noticeInterval);
    }

    private void showTimeLimitProximityDialog() {
        this.wasTimeLimitProximityFired = true;
        regulation.sendAction(RegulationAction.SHOW_TIME_LIMIT_PROXIMITY_DIALOG, null);
    }

    private void showLossLimitProximityDialog() {
        this.wasLossLimitProximityFired = true;
        regulation.sendAction(RegulationAction.SHOW_LOSS_LIMIT_PROXIMITY_DIALOG, null);
    }

    private void showGamblingIntervalDialog() {
        // Counted when the notice is triggered, even if the dialog itself is deferred.
        intervalsPlayed++;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                regulation.sendAction(RegulationAction.SHOW_GAMBLING_INTERVAL_DIALOG, null);
            }
        };
        if (gameContext.isBusy()) {
            addDeferredAction(action);
        } else {
            action.run();
        }
    }

    private void showTimeoutDialog() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                regulation.sendAction(RegulationAction.SHOW_TIMEOUT, null);
                regulation.sendAction(RegulationAction.EXCLUDE_PLAYER, null);
            }
        };
        if (gameContext.isBusy()) {
            addDeferredAction(action);
        } else {
            action.run();
        }
    }

    private ScheduledFuture<?> startTask(ScheduledFuture<?> task, Runnable runnable, long period) {
        // Returns the existing task while it is still running, so repeated startUpdate calls never
        // schedule a second timer.
        return task == null || task.isCancelled() || task.isDone() ? executor.scheduleAtFixedRate(runnable, period, period, TimeUnit.SECONDS)
                : task;
    }

    private void cancelTask(ScheduledFuture<?> task) {
        if (task != null && !task.isCancelled() && !task.isDone()) {
            // cancel(true) may interrupt a tick that is running.
            task.cancel(true);
        }
    }

    private void addDeferredAction(Runnable action) {
        deferredActions.add(action);
    }

    private void runDeferredActions() {
        while (!deferredActions.isEmpty()) {
            // Actions added by the timer thread during the replay are also run, because the loop
            // polls until the queue is empty.
            deferredActions.poll().run();
        }
    }

    /**
     * The event object is reused and read when the main thread runs the post, so if two updates
     * are pending, both deliver the latest values.
     */
    private void fireUpdateLimitsEvent(long loss, long time, long bet, long wins) {
        updateRegulationsEvent.setLimits(loss, time, bet, wins);
        mainThreadHandler.post(updateRegulationsRunnable);
    }

    private void fireUpdateTimeEvent(long time) {
        updateTimeRegulationsEvent.setTime(time);
        mainThreadHandler.post(updateTimeRegulationsRunnable);
    }

    private final Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, time 61 becomes 60 and raises the proximity dialog. Because of the
            // else-if, an interval notice that falls on the same tick is skipped.
            time--;
            timePassed++;
            // Publishes zero, shows or queues the timeout with exclusion, then cancels the timer
            // it is running on.
            if (time <= 0) {
                intervalsPlayed = 0;
                fireUpdateTimeEvent(0);
                showTimeoutDialog();
                stopUpdate();
            } else {
                if (!wasTimeLimitProximityFired && time == TIME_LIMIT_PROXIMITY) {
                    showTimeLimitProximityDialog();
                } else if (noticeInterval > 0 && timePassed % noticeInterval == 0) {
                    showGamblingIntervalDialog();
                }
                fireUpdateTimeEvent(time);
            }
        }
    };

    private final Runnable updateRegulationsRunnable = new Runnable() {
        @Override
        public void run() {
            bus.post(updateRegulationsEvent);
        }
    };

    private final Runnable updateTimeRegulationsRunnable = new Runnable() {
        @Override
        public void run() {
            bus.post(updateTimeRegulationsEvent);
        }
    };
}

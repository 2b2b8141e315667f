/*
 * Provides the shared base for win panels: tick-up of the displayed win, monospace formatting and
 * show/hide animation control. setup() reads the "monospace" flag on every call but runs init()
 * only once. init() links winIncreaseProperty to setWin(), so any animation that drives that
 * property from 0 to 1 also drives the shown amount. setLastSpinResult() must run before a tick-up
 * so that startWin and totalWin hold the amounts that progress interpolates between. The inner
 * WinPanelAnimator owns the toggle, delay and increase animations and stops the previous ones
 * before building new ones.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.audio.Soundtrack;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.ui.FullScreenListener;
import com.bralevo.ngm.games.common4.core.ui.animation.NestedGroup;
import com.bralevo.ngm.games.common4.core.utils.StringUtils;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.IWinPanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundSelector;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.concurrent.Handler;

public abstract class AbstractWinPanel extends Panel implements IWinPanel {

    protected final Runnable EMPTY_CALLBACK = new Runnable() {
        @Override
        public void run() {
            // do nothing
        }
    };
    protected boolean winPanelShown = true;
    protected long startWin, totalWin;
    protected boolean monospace;
    protected boolean initialized;
    /**
     * Starts at -1, which matches neither 0 nor 1, so tick-up handlers stay idle until an increase
     * animation sets it.
     */
    protected FloatProperty winIncreaseProperty = new FloatProperty(-1f);
    protected FullScreenListener skipListener;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("monospace")) {
            setMonospace(cfg.getBoolean("monospace"));
        }
        // The guard keeps repeated setup() calls from adding a second progress listener or a
        // second SkipListener.
        if (!initialized) {
            initialized = true;

            init();
        }
    }

    protected void init() {
        winIncreaseProperty.addListener(new InvalidationListener<FloatProperty>() {
            @Override
            public void invalidated(FloatProperty progress) {
                // Maps progress p to (startWin + 1) + (totalWin - 1) * p. For example, with
                // startWin 0 and totalWin 100, p = 0 gives 1, p = 0.5 gives 50.5 (rounded by
                // MathUtils.round) and p = 1 gives 100.
                setWin(MathUtils.round((startWin + 1) + (totalWin - 1) * progress.getValue().doubleValue()));
            }
        });

        // The click-to-skip overlay exists only when the animations config enables it, so
        // skipListener stays null otherwise.
        if (SlotGame.config().getAnimationsConfig().isSkipWinByClick()) {
            addChildren(skipListener = new SkipListener(this));
        }
    }

    protected String winToString(long win) {
        String txt = SlotGame.formatAmount(win);
        if (isMonospace()) {
            txt = StringUtils.monospace(txt);
        }
        return txt;
    }

    public boolean isMonospace() {
        return monospace;
    }

    public void setMonospace(boolean monospace) {
        this.monospace = monospace;
    }

    @Override
    public FloatProperty getWinIncreaseProperty() {
        return winIncreaseProperty;
    }

    @Override
    public void addTickupHandler(final AnimationHandler handler) {
        winIncreaseProperty.addListener(new InvalidationListener<FloatProperty>() {
            @Override
            public void invalidated(FloatProperty property) {
                if (property.getValue() != null) {
                    if (property.getValue() == 0.f) {
                        handler.onStart();
                    } else if (property.getValue() == 1f) {
                        handler.onEnd();
                        winIncreaseProperty.removeListener(this);
                    }
                }
            }
        });
    }

    @Override
    public void show(Sound winSound, Runnable canSpinHandler) {
        show(winSound, getTickupDuration(winSound), canSpinHandler);
    }

    @Override
    public void show(Sound winSound, int duration, Runnable canSpinHandler) {
        show(winSound, duration, canSpinHandler, false);
    }

    @Override
    public void hideAfterPause() {
        // Passes a no-op callback, so nothing runs when the deferred spin completes.
        startDeferredSpin(EMPTY_CALLBACK);
    }

    @Override
    public void setLastSpinResult(ISpinResult spinResult) {
        // The panel counts as shown when there is no result or the win range is 0.
        winPanelShown = (spinResult == null) || (spinResult.getWinRange() == 0);

        // The cast assumes the active mode is a SlotMode. In cumulative modes the count starts
        // from the feature's previous win, and otherwise it starts from 0.
        SlotMode mode = (SlotMode) SlotGame.state().getActiveMode();
        setStartWin(isCumulativeMode(mode) ? ((ReelsSpinFeatureMode) mode).getPreviousWin() : 0);
        setTotalWin(spinResult != null ? spinResult.getTotalWin() : 0);
    }

    @Override
    public void setTotalWin(long totalWin) {
        this.totalWin = totalWin;
    }

    @Override
    public void setStartWin(long startWin) {
        this.startWin = startWin;
    }

    @Override
    public int getTickupDuration(Sound winSound) {
        int duration = 0;
        if (winSound != null) {
            // Unwraps a reference first, then a selector's current sound. For a Soundtrack the end
            // point is used instead of its full duration.
            if (winSound instanceof Sound.Ref) {
                winSound = ((Sound.Ref) winSound).getReal();
            }
            if (winSound instanceof SoundSelector) {
                winSound = ((SoundSelector) winSound).getCurrent();
            }
            if (winSound instanceof Soundtrack) {
                duration = ((Soundtrack) winSound).getEndPoint();
            } else {
                duration = winSound.getDuration();
            }
        }
        return duration;
    }

    protected boolean isCumulativeMode(GameMode mode) {
        return mode instanceof ReelsSpinFeatureMode && ((ReelsSpinFeatureMode) mode).getFeature().isCumulativeWin();
    }

    public boolean isCumulativeMode() {
        GameMode mode = SlotGame.state().getCurrentMode();
        // Parsed as (cumulative current mode that is not completed) OR keep-last-win. This check
        // reads the current mode, while isKeepLastWin reads the active mode.
        return isCumulativeMode(mode) && !((ReelsSpinFeatureMode) mode).isCompleted() || isKeepLastWin();
    }

    public boolean isKeepLastWin() {
        GameMode mode = SlotGame.state().getActiveMode();
        if (mode instanceof ReelsSpinMode) {
            final ReelsSpinMode rsMode = (ReelsSpinMode) mode;
            return  rsMode.getFeature().isKeepLastWin() && rsMode.isCompleted();
        }
        return false;
    }

    protected SlotGameConfiguration.WinLevel lvlConfig(int i) {
        return SlotGame.config().getAnimationsConfig().getWinLevels().get(i);
    }

    public abstract void setWin(long win);

    public abstract class WinPanelAnimator {
        /**
         * Every animation field starts as this no-op, so the stop calls below are valid before any
         * real animation has been built.
         */
        public final Animation NOOP = new Animation.Noop();
        protected Animation winToggle = NOOP;
        public Animation winIncrease = NOOP;
        public Animation winDelay = NOOP;
        public Animation winPanel = NOOP;

        public Animation getHide() {
            return getHide(0);
        }

        protected abstract Animation getToggle(boolean show, boolean fast);

        /**
         * Stops any pending delayed hide and the running toggle before building the hide. When
         * delay is positive, the Delay-then-toggle sequence is stored in winDelay so that a later
         * stop can cancel it.
         */
        public Animation getHide(int delay) {
            winDelay.stop();
            winToggle.stop();
            winToggle = getToggle(false, false);
            if (delay > 0) {
                return winDelay = new Animation.Sequence(
                        new Animation.Delay(delay),
                        winToggle
                );
            } else {
                return winToggle;
            }
        }

        public Animation getShow(boolean fast) {
            winDelay.stop();
            winToggle.stop();
            return winToggle = getToggle(true, fast);
        }

        public Animation getIncreaseWin(float duration) {
            winIncrease.stop();
            // The Delay's progress handler writes each frame's progress into winIncreaseProperty,
            // which init() turns into setWin() calls.
            winIncrease = new NestedGroup(new Animation.Delay(duration, new Handler<Float>() {
                @Override
                public void handle(Float progress) {
                    winIncreaseProperty.setValue(progress);
                }
            }));
            winIncrease.setAnimationHandler(new AnimationHandler() {
                @Override
                public void onStart() {
                    winIncreaseProperty.setValue(0);
                }
                @Override
                public void onEnd() {
                    // The optional balance update fires before the value is set to 1, so it runs
                    // ahead of the onEnd of handlers registered through addTickupHandler.
                    if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()) {
                        Events.fire(new UpdateBalanceEvent());
                    }
                    winIncreaseProperty.setValue(1);
                }
            });
            return winIncrease;
        }

        public void stopIncreaseWin() {
            winIncrease.stop();
        }

        public void stopTickup() {
            winToggle.stop();
            stopIncreaseWin();
        }

        public void stopWin() {
            winDelay.stop();
            stopTickup();
        }

        /**
         * The stop methods nest: cancelWin adds winPanel, stopWin adds winDelay, and stopTickup
         * stops the toggle and the increase.
         */
        public void cancelWin() {
            winPanel.stop();
            stopWin();
        }

    }

    protected class SkipListener extends FullScreenListener {
        public SkipListener(final IWinPanel winPanel) {
            setId("win-panel.skip-listener");
            // Propagative, so a click both skips the win and can still reach widgets under the
            // overlay.
            setPropagative(true);
            addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    winPanel.skip();
                }
            });
        }
    }

}

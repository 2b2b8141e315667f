package com.bralevo.ngm.games.common4.slot.ui.controller;

import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of the reels: starts them spinning, stops each at the position the server sent (in
 * the stop order) and fires a ReelsStopEvent once the last one stopped. Locked reels stay where
 * they are.
 */
public class ReelsController extends Panel implements AbstractReel.StopListener {

    /** All reels stopped. */
    public static class ReelsStopEvent extends Event {
    }

    /**
     * The player (or the platform) asked the reels to start or stop: fired on the reels panel so
     * that whatever handles a click on the reels (spin / stop) reacts the same way.
     */
    public static class ReelsInteractionEvent extends Event {
    }

    protected static final float DEFAULT_SPEED = 20f;

    protected final List<Integer> lockedReels = new ArrayList<>();
    protected List<Integer> reelsStopOrder = new ArrayList<>();
    protected List<Reel> reelsSequence;
    protected List<Reel> fakeReelsSequence;
    protected Sound spinSound;
    protected int stopsLeft;

    /** The reels of the panel, in reel order. */
    public List<AbstractReel> getReels() {
        List<AbstractReel> reels = new ArrayList<>();
        collectReels(this, reels);
        return reels;
    }

    protected void collectReels(Widget widget, List<AbstractReel> reels) {
        if (widget instanceof AbstractReel) {
            reels.add((AbstractReel) widget);
        } else if (widget instanceof Panel) {
            for (Widget child : ((Panel) widget).getChildren()) {
                collectReels(child, reels);
            }
        }
    }

    public boolean isReelsSpinning() {
        for (AbstractReel reel : getReels()) {
            if (reel.isSpinning()) {
                return true;
            }
        }
        return false;
    }

    public void setupReelsSequence(List<Reel> reels) {
        reelsSequence = reels;
        applyReelsSequence();
    }

    public void setupFakeReelsSequence(List<Reel> reels) {
        fakeReelsSequence = reels;
        List<AbstractReel> widgets = getReels();
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).setFakeSequence(reels != null && i < reels.size() ? reels.get(i).getSymbols() : null);
        }
    }

    /** Puts the strips of the reel set on the reels. */
    public void applyReelsSequence() {
        if (reelsSequence == null) {
            return;
        }
        List<AbstractReel> widgets = getReels();
        for (int i = 0; i < widgets.size() && i < reelsSequence.size(); i++) {
            widgets.get(i).setSequence(reelsSequence.get(i).getSymbols());
        }
    }

    /** Shows the reels stopped at the positions, without spinning. */
    public void setReelStops(List<Integer> reelStops) {
        List<AbstractReel> widgets = getReels();
        for (int i = 0; i < widgets.size() && i < reelStops.size(); i++) {
            widgets.get(i).setIndex(reelStops.get(i));
        }
    }

    public void startReels(ReelsRotationConfig config) {
        float speed = config != null && config.getSpeed() > 0 ? config.getSpeed() * DEFAULT_SPEED : DEFAULT_SPEED;
        List<AbstractReel> widgets = getReels();
        for (int i = 0; i < widgets.size(); i++) {
            if (!lockedReels.contains(i)) {
                widgets.get(i).spin(speed);
            }
        }
        playSpinSound();
    }

    /** Stops the reels at the server's positions, one after the other in the stop order. */
    public void stopReels(List<Integer> reelStops) {
        List<AbstractReel> widgets = getReels();
        stopsLeft = 0;
        for (AbstractReel reel : widgets) {
            if (reel.isSpinning()) {
                stopsLeft++;
            }
        }
        if (stopsLeft == 0) {
            setReelStops(reelStops);
            fireEvent(new ReelsStopEvent());
            return;
        }
        for (int reelIndex : getReelsStopOrder()) {
            if (reelIndex < widgets.size() && reelIndex < reelStops.size() && widgets.get(reelIndex).isSpinning()) {
                widgets.get(reelIndex).setStopListener(this);
                widgets.get(reelIndex).stop(reelStops.get(reelIndex));
            }
        }
    }

    /** Stops all reels at once, as when the player stops the spin. */
    public void forceStopReels(List<Integer> reelStops) {
        stopReels(reelStops);
    }

    /** The spin was cancelled: the reels go back to where they stood. */
    public void cancelReels(List<Integer> reelStops) {
        stopSpinSound();
        for (AbstractReel reel : getReels()) {
            reel.setStopListener(null);
        }
        List<AbstractReel> widgets = getReels();
        for (int i = 0; i < widgets.size() && i < reelStops.size(); i++) {
            widgets.get(i).stop(reelStops.get(i));
        }
    }

    @Override
    public void onReelStopped(AbstractReel reel) {
        reel.setStopListener(null);
        stopsLeft--;
        if (stopsLeft <= 0) {
            stopSpinSound();
            fireEvent(new ReelsStopEvent());
        }
    }

    public void resetSpinDirection() {
        for (AbstractReel reel : getReels()) {
            reel.setDirection(1);
        }
    }

    /** The order the reels stop in: as set, else left to right. */
    public List<Integer> getReelsStopOrder() {
        if (reelsStopOrder != null && !reelsStopOrder.isEmpty()) {
            return reelsStopOrder;
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < getReels().size(); i++) {
            order.add(i);
        }
        return order;
    }

    public void setReelsStopOrder(List<Integer> reelsStopOrder) {
        this.reelsStopOrder = reelsStopOrder;
    }

    public List<Integer> getLockedReels() {
        return lockedReels;
    }

    public void playSpinSound() {
        spinSound = Audio.getSound("reels_spin");
        if (spinSound != null) {
            spinSound.play();
        }
    }

    public void stopSpinSound() {
        if (spinSound != null) {
            spinSound.stopPool();
            spinSound = null;
        }
    }
}

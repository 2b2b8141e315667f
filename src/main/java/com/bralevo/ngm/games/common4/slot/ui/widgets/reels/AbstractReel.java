package com.bralevo.ngm.games.common4.slot.ui.widgets.reels;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * A reel on the screen: it shows visible-count symbols of its strip from its index down. While it
 * spins it runs through the strip (the fake strip when one is set) until it is stopped at the
 * index the server sent.
 */
public abstract class AbstractReel extends Panel {

    /** Told when the reel stopped. */
    public interface StopListener {
        void onReelStopped(AbstractReel reel);
    }

    protected List<Integer> sequence = new ArrayList<>();
    protected List<Integer> fakeSequence;
    protected int index;
    protected int visibleCount = 3;
    protected boolean spinning;
    protected float spinSpeed;
    protected float spinPosition;
    protected int direction = 1;
    protected StopListener stopListener;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        visibleCount = cfg.getInt("visible_count", visibleCount);
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setSequence(List<Integer> sequence) {
        this.sequence = sequence != null ? sequence : new ArrayList<Integer>();
        refresh();
    }

    public List<Integer> getRealSequence() {
        return sequence;
    }

    public void setFakeSequence(List<Integer> fakeSequence) {
        this.fakeSequence = fakeSequence;
    }

    public int getIndex() {
        return index;
    }

    /** Shows the strip from the index down, without spinning. */
    public void setIndex(int index) {
        this.index = index;
        refresh();
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public boolean isSpinning() {
        return spinning;
    }

    /** Spins up (-1) or down (1). */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Starts spinning at the given speed, in symbols a second. */
    public void spin(float speed) {
        spinSpeed = speed;
        spinPosition = index;
        spinning = true;
    }

    /** Stops the reel showing its strip from the index down. */
    public void stop(int stopIndex) {
        spinning = false;
        setIndex(stopIndex);
        if (stopListener != null) {
            stopListener.onReelStopped(this);
        }
    }

    /** The symbol shown at a row while the reel spins or stands. */
    protected int symbolAt(int row) {
        List<Integer> strip = spinning && fakeSequence != null && !fakeSequence.isEmpty() ? fakeSequence : sequence;
        if (strip.isEmpty()) {
            return -1;
        }
        int size = strip.size();
        return strip.get((((index + row) % size) + size) % size);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (spinning && spinSpeed > 0) {
            spinPosition += direction * spinSpeed * dt / 1000f;
            int newIndex = (int) Math.floor(spinPosition);
            if (newIndex != index) {
                index = newIndex;
                refresh();
            }
        }
    }

    /** Shows the symbols the reel shows now. */
    protected abstract void refresh();
}

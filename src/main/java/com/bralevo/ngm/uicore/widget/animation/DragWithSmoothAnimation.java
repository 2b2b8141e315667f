/*
 * Drag handling and the glide share one small state. A press stops any running glide and resets
 * the tracked position, time and velocity. Each move derives velocity from the last step and
 * shifts the content by that step. Release starts an eased animation on the stage animator toward
 * a clamped target. Both paths write the position through moveTo, so it is always clamped.
 */
package com.bralevo.ngm.uicore.widget.animation;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.keyboard.KeyEvent;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Scrolls a content widget vertically inside its parent by dragging, and lets it glide on after
 * release with the speed of the last move, slowing down to a stop. The content never leaves the
 * range where it covers its parent (or stays at the top when it is shorter).
 * <p>
 * Register it with the event manager to make it work.
 */
public class DragWithSmoothAnimation implements InteractionListener {

    /**
     * Gliding time after release, in milliseconds.
     */
    public static final float GLIDE_TIME = 600f;

    private final Widget content;
    private float lastY;
    private double lastTime;
    private float velocity;
    private boolean dragging;
    private Animation glide;

    public DragWithSmoothAnimation(Widget content) {
        this.content = content;
    }

    public Widget getContent() {
        return content;
    }

    /**
     * Lowest allowed y: a parent 300 high and content 500 high give -200, so the content's bottom
     * can reach the parent's bottom. Shorter content gives 0, pinning it to the top, and without a
     * parent the result is 0.
     */
    protected float minY() {
        Widget parent = content.getParent();
        float ph = parent == null ? content.height() : parent.height();
        return Math.min(0, ph - content.height());
    }

    protected float maxY() {
        return 0;
    }

    protected float clamp(float y) {
        return Math.max(minY(), Math.min(maxY(), y));
    }

    protected void moveTo(float y) {
        content.setY(clamp(y));
    }

    @Override
    public boolean hitTest(InteractionEvent event) {
        Widget parent = content.getParent();
        // Hits are tested against the parent's area, so a drag can start anywhere in the viewport,
        // including below short content.
        return content.isTreeVisible() && (parent != null ? parent.hitTest(event.x(), event.y()) : content.hitTest(event.x(), event.y()));
    }

    @Override
    public boolean isPropagative() {
        return false;
    }

    @Override
    public boolean isInteractionTrackable() {
        return false;
    }

    @Override
    public boolean isKeyboardTrackable() {
        return false;
    }

    @Override
    public boolean isImpatient() {
        return false;
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        // A new press halts any glide first, so the animation stops moving the content under the
        // pointer.
        stopGlide();
        dragging = true;
        lastY = event.y();
        lastTime = event.time();
        velocity = 0;
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        if (!dragging) {
            return;
        }
        float dy = event.y() - lastY;
        double dt = event.time() - lastTime;
        // Events with an unchanged time keep the previous velocity instead of dividing by zero.
        if (dt > 0) {
            velocity = (float) (dy / dt);
        }
        lastY = event.y();
        lastTime = event.time();
        // The move is relative to the current y, so any pull past an edge is lost and the content
        // follows again as soon as the pointer turns back.
        moveTo(content.y() + dy);
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        if (!dragging) {
            return;
        }
        dragging = false;
        float from = content.y();
        // Glide distance is velocity times half of GLIDE_TIME: a last speed of 0.5 gives 0.5 * 600
        // / 2 = 150 more units before clamping.
        float to = clamp(from + velocity * GLIDE_TIME / 2f);
        // There is no animation when the speed is zero or the content already sits at the edge it
        // would glide toward.
        if (to != from) {
            glide = new Animation.One(new Animation.Value() {
                @Override
                public void set(float value) {
                    moveTo(value);
                }
            }).from(from).to(to).in(GLIDE_TIME).using(Interpolator.EASE_OUT);
            // The glide is kept so that the next press can stop it.
            Stage.animator().add(glide);
        }
    }

    @Override
    public void onInteractionCancel() {
        dragging = false;
    }

    private void stopGlide() {
        if (glide != null) {
            glide.stop();
            glide = null;
        }
    }

    @Override
    public void onInteractionKey(KeyEvent event) {
    }

    @Override
    public void onInteractionCustomEvent(InteractionEvent event) {
    }

    @Override
    public void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started) {
    }
}

/*
 * Holds an ordered list of slices and the index of the one shown, drawn stretched to the widget
 * after its background. Frames come from config ids or from addFrame. setCurrentFrame clamps the
 * index and repaints only when it changes. The preferred size follows the current frame's slice,
 * or the Control default when there are no frames.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one frame of a list of slices; "frames" lists slice ids, and "frame" chooses the frame
 * shown first. Tweens change the shown frame.
 */
public class Sprite extends Control {

    public interface CFG extends Control.CFG {
        String FRAMES = "frames";
        String FRAME = "frame";
    }

    private final List<Slice> frames = new ArrayList<Slice>();
    /**
     * The index stays 0 while there are no frames; otherwise setCurrentFrame keeps it in range.
     */
    private int currentFrame;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains(CFG.FRAMES)) {
            for (String id : JMM.stringArray(cfg.get(CFG.FRAMES))) {
                frames.add(Resources.slice(id));
            }
        }
        // This runs after the frames are loaded so the clamp sees them. A "frame" past the end
        // shows the last frame.
        setCurrentFrame(cfg.getInt(CFG.FRAME, currentFrame));
    }

    public void addFrame(Slice slice) {
        frames.add(slice);
        // The preferred size depends on the current frame, which is this slice when the list was
        // empty.
        requestLayout();
    }

    public List<Slice> getFrames() {
        return frames;
    }

    public int getFramesCount() {
        return frames.size();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Shows the frame; an index out of range is clamped.
     */
    public void setCurrentFrame(int frame) {
        // With 4 frames, -2 gives 0 and 9 gives 3. With no frames, the index stays 0.
        int f = frames.isEmpty() ? 0 : Math.max(0, Math.min(frames.size() - 1, frame));
        if (f != currentFrame) {
            currentFrame = f;
            invalidateCache();
        }
    }

    public Slice getCurrentSlice() {
        return frames.isEmpty() ? null : frames.get(currentFrame);
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        paintFrame(g2d);
    }

    public void paintFrame(G2D g2d) {
        Slice s = getCurrentSlice();
        if (s != null) {
            // The slice is stretched to the widget bounds; its own size only feeds the preferred
            // size.
            g2d.drawSlice(s, width(), height());
        }
    }

    @Override
    protected float computePrefWidth(float height) {
        Slice s = getCurrentSlice();
        return s == null ? super.computePrefWidth(height) : s.width();
    }

    @Override
    protected float computePrefHeight(float width) {
        Slice s = getCurrentSlice();
        return s == null ? super.computePrefHeight(width) : s.height();
    }
}

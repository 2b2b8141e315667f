/*
 * Replaces the switch's plain painting with slices. The track slice for the current selected state
 * fills the widget, then the knob slice is drawn at the left or right end, then the text. Without
 * a knob slice, the parent's square white knob is drawn instead.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;

/**
 * A slide switcher drawn with slices: "track.on", "track.off" and "knob".
 */
public class ImageSlideSwitcher extends SlideSwitcher {

    private Slice trackOn, trackOff, knob;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("track.on")) trackOn = Resources.slice(cfg.getString("track.on"));
        if (cfg.contains("track.off")) trackOff = Resources.slice(cfg.getString("track.off"));
        if (cfg.contains("knob")) knob = Resources.slice(cfg.getString("knob"));
    }

    @Override
    public void paint(G2D g2d) {
        // super.paint is not called, so a missing track slice for the current state leaves the
        // track unpainted; the background is not painted either.
        Slice track = isSelected() ? trackOn : trackOff;
        if (track != null) {
            g2d.drawSlice(track, width(), height());
        }
        paintKnob(g2d);
        paintText(g2d);
    }

    @Override
    protected void paintKnob(G2D g2d) {
        if (knob == null) {
            super.paintKnob(g2d);
            return;
        }
        // The knob keeps its aspect ratio at the full widget height: a 20 by 40 knob in a 30-high
        // switch is 15 wide. Math.max guards against a zero-height slice.
        float kw = knob.width() * height() / Math.max(1f, knob.height());
        g2d.drawSlice(knob, isSelected() ? width() - kw : 0, 0, kw, height());
    }
}

/*
 * Shows the golden chips count in the "amount" label and drives the "highlight" child either at
 * once or through an opacity fade. Keeps one anchor per orientation, parsed from the config and
 * defaulting to zero pixels. Reports real size changes to a single listener so a dependent panel
 * can follow. Only resizes made after setListener are reported.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ui.device.Orientation;

/**
 * The button opening the golden chips: its "amount" label shows how many golden chips the player
 * has, its "highlight" shows while the golden chips are open. Its anchor on the screen is set per
 * orientation ("anchor.landscape", "anchor.portrait").
 */
public class GoldenChipsButton extends Panel {

    /** Told when the button changes size, so the golden chips panel can follow it. */
    public interface Listener {
        void updateButtonSize();
    }

    /**
     * Length of each highlight fade, passed to the animation's in call.
     */
    protected static final float HIGHLIGHT_DURATION = 200f;

    protected Listener listener;
    protected UnitValue anchorLandscape = UnitValue.PX_ZERO;
    protected UnitValue anchorPortrait = UnitValue.PX_ZERO;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("anchor.landscape")) {
            anchorLandscape = UnitValue.parse(cfg.getString("anchor.landscape"));
        }
        if (cfg.contains("anchor.portrait")) {
            anchorPortrait = UnitValue.parse(cfg.getString("anchor.portrait"));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void resize(float width, float height) {
        // Captured before the base resize updates the size, so a resize to the same width and
        // height never reaches the listener.
        boolean changed = width != width() || height != height();
        super.resize(width, height);
        if (changed && listener != null) {
            listener.updateButtonSize();
        }
    }

    public UnitValue getAnchor(Orientation orientation) {
        // Any landscape orientation takes the landscape anchor, and every other orientation takes
        // the portrait one.
        return orientation.isLandscape() ? anchorLandscape : anchorPortrait;
    }

    public void setAmount(int amount) {
        Labeled label = lookup("amount");
        if (label != null) {
            label.setText(String.valueOf(amount));
        }
    }

    public void setHighlightVisible(boolean visible) {
        Widget highlight = lookup("highlight");
        if (highlight != null) {
            highlight.setVisible(visible);
            // Opacity is set along with visibility, so a highlight left part-way through a fade
            // ends at exactly 1 or 0.
            highlight.setOpacity(visible ? 1f : 0f);
        }
    }

    public Animation highlightInAnimation() {
        return highlightAnimation(0f, 1f);
    }

    public Animation highlightOutAnimation() {
        return highlightAnimation(1f, 0f);
    }

    protected Animation highlightAnimation(float from, final float to) {
        final Widget highlight = lookup("highlight");
        if (highlight == null) {
            // Without a highlight child a no-op is returned, so callers can start the result
            // unconditionally.
            return new Animation.Noop();
        }
        // Made visible up front. The setter then hides it whenever the value reaches 0, as at the
        // end of the 1-to-0 fade-out, and shows it for any positive value.
        highlight.setVisible(true);
        return new Animation.One(new Animation.Value() {
            @Override
            public void set(float value) {
                highlight.setOpacity(value);
                highlight.setVisible(value > 0f);
            }
        }).from(from).to(to).in(HIGHLIGHT_DURATION);
    }
}

/*
 * Builds a tween that starts and stops the win animation of the symbol images found under its
 * widget. build makes a sequence: with play on, it starts every matching image, waits the
 * duration, then stops them; with play off, the sequence has only the stop step. apply walks the
 * widget tree depth first, so images nested at any depth are reached.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.SymbolImageAnimation;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * "win-animation": plays the win animation of the symbol images in its widget (the widget itself
 * or its children, "target" narrows to one child id) for "duration" ms, then stops them; with
 * "play": false it only stops them.
 */
public class ManageWinAnimation extends TweenAnimation {

    protected boolean play = true;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // A config without "play" keeps the current value, which is true unless set earlier.
        play = cfg.getBoolean("play", play);
    }

    @Override
    public ManageWinAnimation copy() {
        // setProto brings over the base tween's settings; play belongs to this class, so it is
        // copied by hand, and without this copies would always play.
        ManageWinAnimation t = (ManageWinAnimation) new ManageWinAnimation().setProto(this);
        t.play = play;
        return t;
    }

    @Override
    protected Animation build() {
        // The widget is read once when the tween is built, and both steps act on that same root.
        final Widget root = getWidget();
        Animation.Sequence sequence = new Animation.Sequence();
        if (play) {
            sequence.addAction(new Runnable() {
                @Override
                public void run() {
                    apply(root, true);
                }
            });
            // A negative duration is clamped to 0, so the stop step follows the start step at
            // once.
            sequence.addDelay(Math.max(duration, 0));
        }
        sequence.addAction(new Runnable() {
            @Override
            public void run() {
                apply(root, false);
            }
        });
        return sequence;
    }

    protected void apply(Widget widget, boolean start) {
        if (widget instanceof SymbolImageAnimation) {
            // With no target every symbol image matches; with a target only images whose id equals
            // it.
            if (target == null || target.equals(widget.getId())) {
                if (start) {
                    ((SymbolImageAnimation) widget).playWin();
                } else {
                    ((SymbolImageAnimation) widget).stopWin();
                }
            }
        }
        // The search goes on into the children even after a match, so images nested under a
        // matched widget are reached too.
        if (widget instanceof ParentWidget) {
            for (Widget child : ((ParentWidget) widget).getChildren()) {
                apply(child, start);
            }
        }
    }
}

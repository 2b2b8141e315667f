package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The field of one pocket number on the table: its highlight ("highlight") shows while a bet
 * covering it is selected and blinks when it wins; the turret marker is put on it when it wins.
 */
public class PocketPlaceWidget extends Panel {

    protected int blinks = 3;
    protected int blinkDuration = 250;
    protected Widget turret;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        blinks = cfg.getInt("blinks", blinks);
        blinkDuration = cfg.getInt("blink_duration", blinkDuration);
    }

    public void setHighlightVisible(boolean visible) {
        Widget highlight = lookup("highlight");
        if (highlight != null) {
            highlight.setVisible(visible);
        }
    }

    /** Blinks the highlight, then runs endAction. */
    public Animation highlightAnimation(final Runnable endAction) {
        Animation.Sequence blink = new Animation.Sequence();
        blink.addAction(new Runnable() {
            @Override
            public void run() {
                setHighlightVisible(true);
            }
        });
        blink.addDelay(blinkDuration);
        blink.addAction(new Runnable() {
            @Override
            public void run() {
                setHighlightVisible(false);
            }
        });
        blink.addDelay(blinkDuration);
        Animation.Sequence all = new Animation.Sequence(new Animation.Repeat(blink, blinks));
        all.addAction(new Runnable() {
            @Override
            public void run() {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        return all;
    }

    /** Puts the turret (a sibling widget of the table) on the centre of this pocket. */
    public void showTurret(Widget turretImage) {
        turret = turretImage;
        ParentWidget parent = turretImage.getParent();
        float cx = getLayoutX() + width() / 2f;
        float cy = getLayoutY() + height() / 2f;
        if (parent != null && getParent() != null && parent != getParent()) {
            IPoint2D scene = getParent().localToScene(cx, cy);
            IPoint2D local = parent.sceneToLocal(scene);
            cx = local.x();
            cy = local.y();
        }
        turretImage.transform().setTranslation(cx - turretImage.width() / 2f - turretImage.getLayoutX(),
                cy - turretImage.height() / 2f - turretImage.getLayoutY());
        turretImage.setVisible(true);
    }

    public void hideTurret() {
        if (turret != null) {
            turret.setVisible(false);
        }
    }
}

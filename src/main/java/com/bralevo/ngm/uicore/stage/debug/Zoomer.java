/*
 * Debug control, 120 by 120 pixels, that the user drags around. Each drag moves it by the event's
 * delta and records its centre as the focus point. Painting draws its outer frame plus an inner
 * centred rectangle, the frame size divided by the zoom factor.
 */
package com.bralevo.ngm.uicore.stage.debug;

import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.utils.concurrent.Handler;

/**
 * Debug magnifier: a frame that can be dragged over the stage and marks the area it magnifies.
 */
public class Zoomer extends Control {

    private float zoom = 2f;
    private final Point2D focus = new Point2D(0, 0);

    public Zoomer() {
        resize(120, 120);
        setPrefSize(120, 120);
        addEventHandler(DragEvent.class, new Handler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                relocate(x() + event.dx(), y() + event.dy());
                // The focus is taken after relocate, so it is the centre at the new position.
                focus.set(x() + width() / 2, y() + height() / 2);
            }
        });
    }

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void activate(boolean active) {
        this.active = active;
    }

    @Override
    public void paint(G2D g2d) {
        g2d.getState().setStroke(0xFFFF00FF, 2);
        g2d.strokeRect(0, 0, width(), height());
        // With zoom 2 and the 120 by 120 size, the inner rectangle is 60 by 60, inset by 30 on
        // each side.
        float w = width() / zoom, h = height() / zoom;
        g2d.getState().setStroke(0x88FF00FF, 1);
        g2d.strokeRect((width() - w) / 2, (height() - h) / 2, w, h);
    }
}

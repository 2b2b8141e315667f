/*
 * Decides whether a recorded pointer path counts as a click: the first and last points must be
 * within clickRadius of each other on each axis, and a Widget source must also accept the end
 * point in its hit test. getInstance lazily builds one shared recognizer whose radius is scaled by
 * the display density.
 */
package com.bralevo.ngm.uicore.events.manager.gestures;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

import pythagoras.f.MathUtil;

public class ClickGestureRecognizer extends AbstractGestureRecognizer {

    private static ClickGestureRecognizer instance;

    public static final int CLICK_EVENT_APROX_AREA = 5;

    private int clickRadius;

    public static ClickGestureRecognizer getInstance() {
        if (instance == null) {
            Display d = Device.getDisplay();
            float eScale = d.getDeviceDensity();
            // The base radius is scaled by density and floored, e.g. density 2.0 gives
            // ifloor(10.0) = 10 and density 1.5 gives ifloor(7.5) = 7.
            instance = new ClickGestureRecognizer(MathUtil.ifloor(CLICK_EVENT_APROX_AREA*eScale));
        }
        return instance;
    }

    public ClickGestureRecognizer(int clickRadius) {
        setClickRadius(clickRadius);
    }

    public int getClickRadius() {
        return clickRadius;
    }

    public void setClickRadius(int clickRadius) {
        this.clickRadius = clickRadius;
    }

    @Override
    public ClickEvent execute(Object source, List<IPoint2D> points) {
        ClickEvent event = null;
        // Paths with fewer than two points never produce an event and return null.
        if (points.size() >= 2) {
            IPoint2D start = points.get(0);
            IPoint2D end = points.get(points.size()-1);
            // The check is per axis, so the allowed area is a square, not a circle: with radius 5,
            // start (10,10) and end (14,15) give dx 4 and dy 5, and both pass.
            if (Math.abs(end.x()-start.x()) <= clickRadius && Math.abs(end.y()-start.y()) <= clickRadius) {
                IPoint2D pos = end;
                if (source instanceof Widget) {
                    Widget w = (Widget)source;
                    // An end point that misses the widget yields null, and no event is created.
                    if (!w.hitTest(pos))
                        return event;
                    pos = w.sceneToLocal(pos);
                }
                event = new ClickEvent(source, pos);
            }
        }

        return event;
    }

}

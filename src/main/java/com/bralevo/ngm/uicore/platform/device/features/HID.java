package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.MoveEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.interaction.PressEvent;
import com.bralevo.ngm.uicore.events.manager.EventManager;
import com.bralevo.ngm.uicore.platform.device.Feature;
import com.bralevo.ngm.uicore.project.Events;

import playn.core.PlayN;

/**
 * Human input device: turns the platform's pointer input into interactions of an
 * {@link EventManager}. The platform feeds points in stage coordinates through start, move, end
 * and cancel.
 */
public abstract class HID extends Feature {

    private EventManager manager;

    /**
     * Sends this device's input to the manager from now on, and hooks the PlayN pointer when a
     * platform runs.
     */
    public void install(EventManager manager) {
        this.manager = manager;
        if (PlayN.platform() != null) {
            PlayN.pointer().setListener(new playn.core.Pointer.Adapter() {
                @Override
                public void onPointerStart(playn.core.Pointer.Event event) {
                    start(event.time(), event.x(), event.y());
                }

                @Override
                public void onPointerDrag(playn.core.Pointer.Event event) {
                    move(event.time(), event.x(), event.y());
                }

                @Override
                public void onPointerEnd(playn.core.Pointer.Event event) {
                    end(event.time(), event.x(), event.y());
                }

                @Override
                public void onPointerCancel(playn.core.Pointer.Event event) {
                    cancel();
                }
            });
        }
    }

    public EventManager getManager() {
        return manager;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * The pointer kind this device reports.
     */
    public abstract Pointer pointer();

    public void start(double time, float x, float y) {
        InteractionEvent e = new PressEvent(this, time, pointer(), x, y);
        Events.trackEventPoint(e);
        if (manager != null) manager.onInteractionStart(e);
    }

    public void move(double time, float x, float y) {
        InteractionEvent e = new MoveEvent(this, time, pointer(), x, y);
        Events.trackEventPoint(e);
        if (manager != null) manager.onInteractionMove(e);
    }

    public void end(double time, float x, float y) {
        InteractionEvent e = new InteractionEvent(this, time, pointer(), x, y);
        Events.trackEventPoint(e);
        if (manager != null) manager.onInteractionEnd(e);
    }

    public void cancel() {
        if (manager != null) manager.onInteractionCancel();
    }

    /**
     * Pointer movement without a press (hover), reported by mice only.
     */
    public void track(double time, float x, float y, boolean started) {
        Events.trackEventPoint(x, y);
        if (manager != null) manager.onInteractionTrack(pointer(), time, x, y, started);
    }

    /**
     * Mouse input: presses and also hover tracking.
     */
    public static class Mouse extends HID {
        @Override
        public String getTitle() {
            return "HID: mouse";
        }

        @Override
        public Pointer pointer() {
            return Pointer.MOUSE_LEFT;
        }
    }

    /**
     * Touch screen input.
     */
    public static class Touch extends HID {
        @Override
        public String getTitle() {
            return "HID: touch";
        }

        @Override
        public Pointer pointer() {
            return Pointer.TOUCH;
        }
    }
}

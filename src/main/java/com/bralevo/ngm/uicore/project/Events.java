package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.manager.EventManager;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.events.manager.RealEventManager;
import com.bralevo.ngm.uicore.events.manager.StackedEventManager;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

/**
 * The project's event hub: a bus for game events and the manager that routes pointer and key
 * input from the device (through its {@link HID} feature) to widgets. Input is buffered and
 * delivered on the next tick, so widgets see it between frames.
 */
public final class Events {

    private static final EventBus eventBus = new EventBus();
    private static RealEventManager realManager = new RealEventManager();
    private static StackedEventManager manager = new StackedEventManager(realManager);
    private static HID hid;
    private static final Point2D lastEventPoint = new Point2D();

    private Events() {
    }

    static void init(HID hidFeature) {
        hid = hidFeature;
        if (hid != null) {
            hid.install(getEventManager());
        }
    }

    /**
     * Drops every handler and listener, so nothing is left from the previous run.
     */
    static void reset() {
        eventBus.clear();
        manager.cancel();
        realManager = new RealEventManager();
        manager = new StackedEventManager(realManager);
        if (hid != null) {
            hid.install(manager);
        }
    }

    /**
     * Delivers the buffered input.
     */
    static void tick() {
        manager.execute();
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static <E> HandlerRegistration addHandler(Class<E> type, Handler<? super E> handler) {
        return eventBus.addHandler(type, handler);
    }

    public static void removeHandler(Class<?> type, Handler<?> handler) {
        eventBus.removeHandler(type, handler);
    }

    public static void fire(Object event) {
        eventBus.fire(event);
    }

    /**
     * The manager that input goes into: events pushed here reach widgets on the next tick.
     */
    public static EventManager getEventManager() {
        return manager;
    }

    public static void registerListener(InteractionListener listener) {
        manager.registerListener(listener);
    }

    public static void unregisterListener(InteractionListener listener) {
        manager.unregisterListener(listener);
    }

    /**
     * While disabled, pointer and key input is dropped and a running interaction is cancelled.
     */
    public static void setInteractionsDisabled(boolean disabled) {
        manager.setDisabled(disabled);
    }

    /**
     * Stage point of the last pointer event.
     */
    public static IPoint2D getLastEventPoint() {
        return lastEventPoint;
    }

    /**
     * Records the point of a pointer event; the HID calls it for every event it passes on.
     */
    public static void trackEventPoint(InteractionEvent event) {
        lastEventPoint.set(event.x(), event.y());
    }

    public static void trackEventPoint(float x, float y) {
        lastEventPoint.set(x, y);
    }
}

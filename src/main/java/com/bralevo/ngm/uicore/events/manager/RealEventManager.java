/*
 * Dispatches pointer, key and custom events directly to registered listeners. A start hit-tests
 * every listener, orders the hits through a queue and keeps them as the targets of the current
 * interaction. Move, end and cancel then reach only those targets, and an end or cancel closes the
 * interaction. Tracking and key events choose their receivers anew on each call from all
 * listeners, and custom events go to a recognizer chosen by the event's class. While disabled,
 * incoming events are dropped, and disabling mid-interaction cancels it.
 */
package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.common.Cursor;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.MouseFocusEvent;
import com.bralevo.ngm.uicore.events.interaction.MoveEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.interaction.ScrollEvent;
import com.bralevo.ngm.uicore.events.keyboard.KeyEvent;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.collections.IdentityHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class RealEventManager extends EventManager {

    /**
     * All registered listeners; every dispatch below picks its receivers from this collection.
     */
    private final Set<InteractionListener> registrations = new IdentityHashSet<>();
    /**
     * Receivers of the interaction in progress, filled at start and emptied at end or cancel;
     * earlier entries are notified first.
     */
    private final List<InteractionListener> targets = new ArrayList<>();
    private final Map<Class, EventRecognizer> eventRecognizers = new HashMap<>();
    /**
     * Scratch queues: each dispatch fills one, iterates it in the queue's order and clears it
     * before returning, so they hold nothing between calls.
     */
    private final PriorityQueue notificationQueue = new PriorityQueue();
    private final PriorityQueue trackTargets = new PriorityQueue();
    private final PriorityQueue keyTargets = new PriorityQueue();

    /**
     * True between an accepted start and the matching end or cancel.
     */
    private boolean onInteraction;

    /**
     * Only scroll and mouse-focus events get recognizers; lookup is by exact class, so any other
     * custom event, including a subclass of these two, is ignored.
     */
    public RealEventManager() {
        eventRecognizers.put(ScrollEvent.class, new ScrollRecognizer());
        eventRecognizers.put(MouseFocusEvent.class, new MouseFocusRecognizer());
    }

    /**
     * Cancels while onInteraction is still true, because onInteractionCancel acts only in that
     * state.
     */
    protected void invalidateDisabled() {
        if(isDisabled() && onInteraction) {
            onInteractionCancel();
            onInteraction = false;
        }
    }

    @Override
    public final Collection<InteractionListener> getListeners() {
        return registrations;
    }

    public final boolean hasListeners() {
        return !getListeners().isEmpty();
    }

    @Override
    public final void registerListener(InteractionListener listener) {
        registrations.add(listener);
    }

    @Override
    public final void unregisterListener(InteractionListener listener) {
        registrations.remove(listener);
    }

    /**
     * Besides listeners, this also drops the recognizers set up in the constructor, so custom
     * events are ignored afterwards.
     */
    @Override
    public final void unregisterAll() {
        registrations.clear();
        targets.clear();
        keyTargets.clear();
        trackTargets.clear();
        notificationQueue.clear();
        eventRecognizers.clear();
    }

    @Override
    public final void onInteractionStart(InteractionEvent event) {
        if(!isDisabled()) {
            if(logger.isTraceable("events.mgr")) logger.trace("events.mgr", "Interaction started by " + event);

            // A start without a prior end or cancel first cancels the old targets, which also
            // empties targets before it is refilled.
            if(onInteraction) {
                logger.warn("Previous interaction wasn't finished. Force cancel. " + event);
                onInteractionCancel();
            }
            onInteraction = true;

            processNotificationQueue(event, targets);

            // Focus is cleared before any target runs, so a target can request focus while
            // handling the start.
            Stage.requestFocus(null);  //reset focus

            for(int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                InteractionListener target = targets.get(i);
                target.onInteractionStart(event);
                // A consuming target keeps the interaction: the targets after it, which never saw
                // this start, are dropped, so later moves and the end reach only it and those
                // before it. Example: targets A, B, C with B consuming leaves A, B.
                if(event.isConsumed()) {
                    targetRemoveAt(i);
                    return;
                }
            }
        }
    }

    @Override
    public final void onInteractionMove(InteractionEvent event) {
        if(!isDisabled()) {
            if(onInteraction) {
                for(int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                    InteractionListener target = targets.get(i);
                    target.onInteractionMove(event);
                    // The targets after the consumer, which did see the start, are cancelled but
                    // remain in targets until the end or cancel.
                    if(event.isConsumed()) {
                        targetCancelAt(i);
                        return;
                    }
                }
            } else {
                logger.warn("Can't proceed move interaction without start interaction call. Skip.");
            }
        }
    }

    @Override
    public final void onInteractionEnd(InteractionEvent event) {
        if(!isDisabled()) {
            if(logger.isTraceable("events.mgr")) logger.trace("events.mgr", "Interaction finished by " + event);

            if(onInteraction) {
                for(int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                    InteractionListener target = targets.get(i);
                    target.onInteractionEnd(event);
                    // On consumption the remaining targets get a cancel instead of the end; in
                    // every case the interaction then closes.
                    if(event.isConsumed()) {
                        targetCancelAt(i);
                        break;
                    }
                }
                targets.clear();
                onInteraction = false;
            } else {
                logger.warn("Can't proceed end interaction without start interaction call. Skip.");
            }
        }
    }

    /**
     * Calls onInteractionCancel on every target after index at, last first, without removing any.
     */
    private void targetCancelAt(int at) {
        for(int i = targets.size() - 1; i > at; i--) {
            targets.get(i).onInteractionCancel();
        }
    }

    /**
     * Removes every target after index at, working from the end so the remaining indices stay
     * valid.
     */
    private void targetRemoveAt(int at) {
        for(int i = targets.size() - 1; i > at; i--) {
            targets.remove(i);
        }
    }

    @Override
    public final void onInteractionCancel() {
        if(logger.isTraceable("events.mgr")) logger.trace("events.mgr", "Interaction cancelled");

        // Not gated on the disabled flag, so invalidateDisabled can use it; with no interaction
        // running it does nothing.
        if(onInteraction) {
            for(int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                InteractionListener target = targets.get(i);
                target.onInteractionCancel();
            }
            targets.clear();
            onInteraction = false;
        }
    }

    @Override
    public void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started) {
        if(!isDisabled()) {
            // Track receivers are listeners that always want tracking, widgets already hovered
            // wherever the pointer is, and widgets that have a cursor or stop propagation, but
            // these last only when the point hits them.
            Collection<InteractionListener> listeners = getListeners();
            if(!listeners.isEmpty()) {
                for(InteractionListener listener : listeners) {
                    if(listener.isInteractionTrackable()) {
                        trackTargets.add(listener);
                    } else if(listener instanceof Widget) {
                        Widget w = (Widget) listener;
                        if(w.isHovered()) {
                            trackTargets.add(listener);
                        } else if(w.getCursor() != null || !w.isPropagative()) {
                            if(w.hitTest(x, y)) {
                                trackTargets.add(listener);
                            }
                        }
                    }
                }

                // Receivers are walked in queue order. c becomes the cursor of the first hit
                // widget that has one, and once a hit non-propagative widget is passed, later
                // receivers get no plain track call.
                Cursor c = null;
                boolean propagativeProceed = false;
                for(InteractionListener top : trackTargets) {
                    if(!propagativeProceed) top.onInteractionTrack(pointer, time, x, y, started);
                    if(top instanceof Widget) {
                        Widget wtop = (Widget) top;
                        boolean ht = wtop.hitTest(x, y);
                        Cursor cw = wtop.getCursor();
                        if(cw != null && (!propagativeProceed && ht && c == null)) {
                            c = cw;
                        }
                        // Widgets after the blocking widget that are still hovered get a hover
                        // exit and then a track call, so their hover ends even if the point is
                        // over them.
                        if(wtop.isHovered() && propagativeProceed) {
                            wtop.requestHover(HoverEvent.Type.EXIT);
                            wtop.onInteractionTrack(pointer, time, x, y, started);
                        }
                        // The blocking widget has already had its track call above, since the flag
                        // is set after it.
                        if(!wtop.isPropagative() && ht) propagativeProceed = true;
                    }
                }
                Display display = Device.getDisplay();
                // With no cursor found the default is used, so the display cursor is set on every
                // track that has listeners.
                if(c == null) c = Cursor.DEFAULT;
                display.setCursor(c);
                trackTargets.clear();
            }

            // While pressed, the track also goes to every target as a MoveEvent; unlike
            // onInteractionMove, consumption is not checked here.
            if(started) {
                if(!onInteraction) {
                    logger.warn("Can't proceed move interaction without start interaction call. Skip.");
                } else if(!targets.isEmpty()) {
                    final InteractionEvent event = new MoveEvent(this, time, pointer, x, y);
                    for(int i = 0, targetsSize = targets.size(); i < targetsSize; i++) {
                        InteractionListener target = targets.get(i);
                        target.onInteractionMove(event);
                    }
                }
            }
        }
    }

    @Override
    public void onInteractionKey(KeyEvent event) {
        if(!isDisabled()) {
            Collection<InteractionListener> listeners = getListeners();
            if(!listeners.isEmpty()) {
                // Keyboard-trackable listeners get the key in queue order until one consumes it.
                for(InteractionListener listener : listeners) {
                    if(listener.isKeyboardTrackable()) {
                        keyTargets.add(listener);
                    }
                }
                if(!keyTargets.isEmpty()) {
                    for(Object keyTarget : keyTargets) {
                        InteractionListener listener = (InteractionListener)keyTarget;
                        listener.onInteractionKey(event);
                        if(event.isConsumed()) {
                            break;
                        }
                    }
                    keyTargets.clear();
                }
            }
        }
    }

    @Override
    public void onInteractionCustomEvent(InteractionEvent event) {
        if(!isDisabled()) {
            // The recognizer's targets are cleared after each run, so the next event is hit-tested
            // afresh.
            final EventRecognizer recognizer = eventRecognizers.get(event.getClass());
            if(recognizer != null) {
                recognizer.run(event);
                recognizer.clear();
            }
        }
    }

    /**
     * Hit-tests every listener, then appends hits to the given list in queue order up to and
     * including the first non-propagative one. Example: hits P1, P2 (propagative), N (not), P3
     * yields P1, P2, N. The list is appended to, not cleared, so callers pass an empty one.
     */
    private void processNotificationQueue(InteractionEvent event, List<InteractionListener> targets) {
        Collection<InteractionListener> listeners = getListeners();
        if(!listeners.isEmpty()) {
            for(InteractionListener listener : listeners) {
                if(listener.hitTest(event)) {
                    notificationQueue.add(listener);
                }
            }
        }

        for(Object target1 : notificationQueue) {
            InteractionListener target = (InteractionListener) target1;
            targets.add(target);
            if(!target.isPropagative()) break;
        }

        notificationQueue.clear();
    }

    /**
     * Sends mouse-focus events to the hit targets until one consumes it; clear empties targets
     * after each run.
     */
    class MouseFocusRecognizer implements EventRecognizer {
        List<InteractionListener> targets = new ArrayList<>();

        @Override
        public void run(InteractionEvent event) {
            processNotificationQueue(event, targets);

            for(InteractionListener target : targets) {
                target.onInteractionCustomEvent(event);
                if(event.isConsumed()) {
                    break;
                }
            }
        }

        @Override
        public void clear() {
            targets.clear();
        }

    }

    /**
     * Same dispatch as MouseFocusRecognizer, for scroll events.
     */
    class ScrollRecognizer implements EventRecognizer {
        List<InteractionListener> targets = new ArrayList<>();

        @Override
        public void run(InteractionEvent event) {
            processNotificationQueue(event, targets);

            for(InteractionListener target : targets) {
                target.onInteractionCustomEvent(event);
                if(event.isConsumed()) {
                    break;
                }
            }
        }

        @Override
        public void clear() {
            targets.clear();
        }
    }
}

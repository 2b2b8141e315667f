package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;

/**
 * A target registered with an {@link EventManager}: it says whether an event hits it, whether
 * the event goes on to targets below it, and whether it wants pointer tracking and keys.
 */
public interface InteractionListener extends InteractionHandler {

    boolean hitTest(InteractionEvent event);

    /**
     * False stops the event at this target, so targets below it get nothing.
     */
    boolean isPropagative();

    boolean isInteractionTrackable();

    boolean isKeyboardTrackable();

    void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started);

    /**
     * An impatient listener has buffered events flushed to it at once instead of on the next
     * frame.
     */
    boolean isImpatient();
}

package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.keyboard.KeyEvent;

/**
 * Receives the phases of a pointer interaction (start, moves, end or cancel), key events and
 * custom events such as scroll.
 */
public interface InteractionHandler {

    void onInteractionStart(InteractionEvent event);

    void onInteractionMove(InteractionEvent event);

    void onInteractionEnd(InteractionEvent event);

    void onInteractionCancel();

    void onInteractionKey(KeyEvent event);

    void onInteractionCustomEvent(InteractionEvent event);
}

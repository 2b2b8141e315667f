package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;

/**
 * Delivers one kind of custom event to its targets; clear drops the targets after each event.
 */
public interface EventRecognizer {

    void run(InteractionEvent event);

    void clear();
}

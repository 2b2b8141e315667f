package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler registrations kept together so that all the handlers can be removed at once.
 */
public class Registrations {

    protected final List<HandlerRegistration> registrations = new ArrayList<>();

    public HandlerRegistration add(HandlerRegistration registration) {
        registrations.add(registration);
        return registration;
    }

    /** Removes every handler added. */
    public void clear() {
        for (HandlerRegistration registration : registrations) {
            registration.removeHandler();
        }
        registrations.clear();
    }
}

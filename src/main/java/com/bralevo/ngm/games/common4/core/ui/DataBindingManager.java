package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bindings between the game's data and its widgets, so that all of them are released
 * when the game shuts down.
 */
public class DataBindingManager {

    protected final List<HandlerRegistration> bindings = new ArrayList<>();

    public HandlerRegistration add(HandlerRegistration binding) {
        bindings.add(binding);
        return binding;
    }

    public void shutdown() {
        for (HandlerRegistration binding : bindings) {
            binding.removeHandler();
        }
        bindings.clear();
    }
}

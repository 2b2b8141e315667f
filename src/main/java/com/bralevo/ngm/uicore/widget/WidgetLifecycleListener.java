package com.bralevo.ngm.uicore.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Told when a widget type is registered with the widget factory.
 */
public interface WidgetLifecycleListener {

    void onRegister(String type, Class<? extends Widget> clazz);

    /**
     * Forwards every call to the listeners added to it, in the order they were added.
     */
    class Dispatcher implements WidgetLifecycleListener {

        private final List<WidgetLifecycleListener> listeners = new ArrayList<WidgetLifecycleListener>();

        public void addListener(WidgetLifecycleListener listener) {
            listeners.add(listener);
        }

        public void removeListener(WidgetLifecycleListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onRegister(String type, Class<? extends Widget> clazz) {
            for (WidgetLifecycleListener l : new ArrayList<WidgetLifecycleListener>(listeners)) {
                l.onRegister(type, clazz);
            }
        }
    }
}

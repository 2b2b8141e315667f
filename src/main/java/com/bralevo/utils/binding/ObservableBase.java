package com.bralevo.utils.binding;

import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.PropertyHelper;

/**
 * Base of observable objects: {@link #invalidate()} notifies the listeners.
 */
public abstract class ObservableBase implements Observable {

    private PropertyHelper helper;
    private boolean notificationsEnabled = true;
    private boolean pending;

    @Override
    public void addListener(InvalidationListener listener) {
        helper = PropertyHelper.addListener(helper, listener);
    }

    @Override
    public void removeListener(InvalidationListener listener) {
        helper = PropertyHelper.removeListener(helper, listener);
    }

    /**
     * While disabled, changes do not notify the listeners; enabling again notifies them once when
     * anything changed meanwhile.
     */
    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
        if (enabled && pending) {
            pending = false;
            PropertyHelper.invalidate(helper, this);
        }
    }

    protected void invalidate() {
        if (!notificationsEnabled) {
            pending = true;
            return;
        }
        PropertyHelper.invalidate(helper, this);
    }
}

/*
 * Base class for interaction dispatchers. Subclasses supply listener registration and tracking,
 * while this class keeps the disabled flag and an execute hook that does nothing by default. The
 * flag lives in a plain field until disabledProperty is first requested. From then on setDisabled
 * goes through the property, and both paths update the field and call invalidateDisabled.
 */
package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.Collection;

public abstract class EventManager implements InteractionHandler {

    protected static Log logger = Logger.getLogger(EventManager.class);

    private boolean _disabled;
    private BooleanProperty disabled;

    public abstract void registerListener(InteractionListener listener);

    public abstract void unregisterListener(InteractionListener listener);

    public abstract void unregisterAll();

    public abstract Collection<InteractionListener> getListeners();

    public abstract void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started);



    public void execute() {
    }

    public BooleanProperty disabledProperty() {
        if(disabled == null) {
            disabled = new BooleanProperty(_disabled) {
                protected void invalidate() {
                    _disabled = getValue();
                    invalidateDisabled();
                    super.invalidate();
                }
            };
        }
        return disabled;
    }

    public void setDisabled(boolean value) {
        if(disabled == null) {
            // Without the property, the hook fires only on an actual change, so setting the same
            // value twice does nothing.
            if(_disabled != value) {
                _disabled = value;
                invalidateDisabled();
            }
        } else {
            disabled.setValue(value);
        }
    }

    public boolean isDisabled() {
        return _disabled;
    }

    /**
     * Runs after the disabled state changes, so subclasses can react, for example by cancelling an
     * interaction in progress.
     */
    protected void invalidateDisabled() {}

}

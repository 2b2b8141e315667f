package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.ReadOnlyProperty;

/**
 * Lays the scene out again whenever the device turns between portrait and landscape.
 */
public class OrientationManager {

    protected final InvalidationListener<ReadOnlyProperty<Orientation>> listener = new InvalidationListener<ReadOnlyProperty<Orientation>>() {
        @Override
        public void invalidated(ReadOnlyProperty<Orientation> orientation) {
            relayout();
        }
    };

    public void init() {
        Stage.orientationProperty().addListener(listener);
    }

    public void shutdown() {
        Stage.orientationProperty().removeListener(listener);
    }

    /** Lays the current scene out for the orientation the device has now. */
    public void reset() {
        relayout();
    }

    protected void relayout() {
        Scene current = Stage.getCurrentScene();
        if (current != null) {
            current.applyLayout();
        }
    }
}

package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;

/**
 * A multistate panel whose states are the stage orientations: the child with id "landscape" is
 * shown in landscape, the one with id "portrait" in portrait.
 */
public class OrientablePanel extends MultistatePanel {

    public static final String LANDSCAPE = "landscape";
    public static final String PORTRAIT = "portrait";

    private final InvalidationListener listener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            update();
        }
    };

    protected void update() {
        setState(Stage.orientation() == Orientation.PORTRAIT ? PORTRAIT : LANDSCAPE);
    }

    @Override
    protected void onAddedToStage() {
        super.onAddedToStage();
        Stage.orientationProperty().addListener(listener);
        update();
    }

    @Override
    protected void onRemovedFromStage() {
        super.onRemovedFromStage();
        Stage.orientationProperty().removeListener(listener);
    }
}

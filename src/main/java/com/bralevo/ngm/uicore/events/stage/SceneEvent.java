/*
 * Reports a scene shown or hidden, using the scene itself as the event source.
 */
package com.bralevo.ngm.uicore.events.stage;

import com.bralevo.ngm.uicore.events.Event;
import com.bralevo.ngm.uicore.stage.Scene;

/**
 * A scene was shown on or hidden from the stage.
 */
public class SceneEvent extends Event {

    public enum State {
        SHOW, HIDE
    }

    private final State state;

    public SceneEvent(Scene scene, State state) {
        super(scene);
        this.state = state;
    }

    public Scene getScene() {
        // Casts the source back, so after setSource with a non-Scene object this throws
        // ClassCastException.
        return (Scene) getSource();
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "SceneEvent{" + state + " " + getSource() + "}";
    }
}

package com.bralevo.ngm.games.common4.core.model.state;

/**
 * A mode the game plays in for a while (autoplay, free spins, a bonus game): it is added to the
 * game state, started, updated on each round and stopped when it is completed.
 */
public class GameMode {

    protected String name;
    protected boolean active;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }

    /** Called on each round played in the mode. */
    public void update() {
    }

    public boolean isCompleted() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + name + (active ? ", active" : "") + (isCompleted() ? ", completed" : "") + "}";
    }
}

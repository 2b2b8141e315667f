package com.bralevo.ngm.games.common4.core.model.user;

/**
 * Game limits offering several limit sets (tables) to choose from, and the set the player
 * selected, if any.
 */
public class SelectableGameLimits<T> extends GameLimits {

    protected T selected;

    public T getSelected() {
        return selected;
    }

    public void setSelected(T selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected != null;
    }

    @Override
    public void clear() {
        super.clear();
        selected = null;
    }
}

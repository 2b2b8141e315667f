/*
 * Shared base for menu entries. It holds the context and the state assigned through setters
 * (handler, source model item, visible modes, game list and action) and exposes that state through
 * getters. Subclasses supply the view, text and icon. Their click listeners read menuHandler at
 * tap time, so a handler set after construction is still used.
 */
package com.bralevo.nativeclient.menu.item;

import android.content.Context;

import com.bralevo.nativeclient.menu.IMenuItem;
import com.bralevo.nativeclient.menu.MenuHandler;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.menu.model.Modes;
import com.bralevo.nativeclient.menu.model.PojoMenuItem;

import java.util.List;

public abstract class AbstractMenuItem implements IMenuItem {
    protected final Context context;
    /**
     * Protected and non-final so that subclass listeners see whichever handler was last set; it
     * stays null until setHandler runs.
     */
    protected MenuHandler menuHandler;

    protected PojoMenuItem pojoMenuItem;
    /**
     * The lists are kept as the references passed in, and the getters return null until the
     * matching setter has been called.
     */
    private List<Modes> modesList;
    private List<String> gamesList;
    private Action action;

    protected AbstractMenuItem(Context context) {
        this.context = context;
    }

    @Override
    public void setPojoMenuItem(PojoMenuItem pojoMenuItem) {
        this.pojoMenuItem = pojoMenuItem;
    }

    @Override
    public void setHandler(MenuHandler menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public void setVisibleModes(List<Modes> modes) {
        this.modesList = modes;
    }

    @Override
    public List<Modes> getVisibleModes() {
        return this.modesList;
    }

    @Override
    public List<String> getEnabledInGameList() {
        return gamesList;
    }

    @Override
    public void setEnabledInGamesList(List<String> enabledInGamesList) {
        this.gamesList = enabledInGamesList;
    }

    @Override
    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public PojoMenuItem getPojoMenuItem() {
        return pojoMenuItem;
    }

    @Override
    public Action getAction() {
        return action;
    }
}

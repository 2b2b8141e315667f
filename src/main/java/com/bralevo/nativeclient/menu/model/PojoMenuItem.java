/*
 * Carries one menu item's configuration: its visual description, the games and modes it is enabled
 * in, and an action with its value, kept as strings and string arrays. toString formats every
 * field on one line, which MenuModel writes to the log for each loaded item.
 */
package com.bralevo.nativeclient.menu.model;

import java.util.Arrays;

public class PojoMenuItem {

    private PojoVisual visual;
    private String[] enableInGames;
    /**
     * Mode names are held as plain strings and are not checked here against the Modes enum.
     */
    private String[] enableInModes;
    private String actionValue;
    /**
     * The action is a plain string, not checked here against the Action enum; actionValue carries
     * its argument.
     */
    private String action;

    public PojoVisual getVisual() {
        return visual;
    }

    public void setVisual(PojoVisual visual) {
        this.visual = visual;
    }

    public String[] getEnableInGames() {
        return enableInGames;
    }

    public void setEnableInGames(String[] enableInGames) {
        this.enableInGames = enableInGames;
    }

    public String[] getEnableInModes() {
        return enableInModes;
    }

    public void setEnableInModes(String[] enableInModes) {
        this.enableInModes = enableInModes;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null", so items without game or mode lists still
        // format.
        return "MenuItem [" + "visual = " + visual + ", enableInGames = " + Arrays.toString(enableInGames)
               + ", enableInModes = " + Arrays.toString(enableInModes) + ", actionValue = " + actionValue
               + ", action = " + action + "]";
    }

}

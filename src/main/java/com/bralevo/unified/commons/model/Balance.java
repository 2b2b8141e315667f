package com.bralevo.unified.commons.model;

/**
 * One balance of the player as shown: its formatted amount, display name key and type.
 */
public class Balance {

    public final String formattedValue;
    public final String name;
    public final String type;

    public Balance(String formattedValue, String name, String type) {
        this.formattedValue = formattedValue;
        this.name = name;
        this.type = type;
    }
}

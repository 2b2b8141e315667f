package com.bralevo.nativeclient.configuration;

/**
 * Url ids of the IMS pages the native client opens; {@link #toString()} gives the id the lobby
 * resolves to an address.
 */
public enum ImsUrl {
    MEMBERS("members");

    private final String id;

    ImsUrl(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

/*
 * Wraps a JSON reply that Gson parses once in the constructor, and exposes only its boolean status
 * flag through isStatusOk.
 */
package com.bralevo.gameplatform.event.freespinbonus;

import com.google.gson.Gson;

public class StartGameFreeSpinsBonusEvent {

    public StartGameFreeSpinsBonusEvent( String args ) {
        response = parseJson( args );
    }

    /**
     * parse string with JSON data
     */
    private Response parseJson( String args ) {
        Gson gson = new Gson();
        return gson.fromJson( args, Response.class );
    }

    public boolean isStatusOk() {
        return response.isStatusOk;
    }

    private class Response {
        /**
         * Gson leaves this false when the JSON has no such key, so isStatusOk then reports false.
         */
        private boolean isStatusOk;
    }

    private Response response;
}

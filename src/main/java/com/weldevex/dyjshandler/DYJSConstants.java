package com.weldevex.dyjshandler;

/**
 * Script text the engine evaluates into the scripts' scope.
 */
public class DYJSConstants {

    /**
     * Browser-style timers over the Java "gateway" object (a DYJSTimeoutUtils).
     */
    public static final String TIME_OUT_FUNCTIONS =
            "setTimeout = function(fn, delay) { return gateway.setTimeout(fn, delay || 0); };\n"
            + "clearTimeout = function(id) { gateway.clearTimeout(id); };\n"
            + "setInterval = function(fn, delay) { return gateway.setInterval(fn, delay || 0); };\n"
            + "clearInterval = function(id) { gateway.clearTimeout(id); };\n"
            + "window.setTimeout = setTimeout; window.clearTimeout = clearTimeout;\n"
            + "window.setInterval = setInterval; window.clearInterval = clearInterval;";
}

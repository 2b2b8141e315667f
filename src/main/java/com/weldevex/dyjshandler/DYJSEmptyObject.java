/*
 * Gives scripts a bare object that has no properties of its own and reports the ordinary class
 * name Object.
 */
package com.weldevex.dyjshandler;

import org.mozilla.javascript.ScriptableObject;

/**
 * A plain empty script object.
 */
public class DYJSEmptyObject extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "Object";
    }
}

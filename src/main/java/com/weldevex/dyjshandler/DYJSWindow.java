/*
 * A Rhino ScriptableObject with no members of its own that reports its class name as "window".
 */
package com.weldevex.dyjshandler;

import org.mozilla.javascript.ScriptableObject;

public class DYJSWindow extends ScriptableObject{

	private static final long serialVersionUID = 1L;

	@Override
	public String getClassName() {
		return "window";
	}

}

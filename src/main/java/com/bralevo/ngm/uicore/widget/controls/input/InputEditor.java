package com.bralevo.ngm.uicore.widget.controls.input;

/**
 * How text is edited: in a native editor over the field (OVERLAY) or in the platform's text
 * dialog (DIALOG).
 */
public enum InputEditor {
    OVERLAY, DIALOG;

    public static InputEditor parse(String s, InputEditor deflt) {
        if (s != null) {
            for (InputEditor e : values()) {
                if (e.name().equalsIgnoreCase(s.trim())) {
                    return e;
                }
            }
        }
        return deflt;
    }
}

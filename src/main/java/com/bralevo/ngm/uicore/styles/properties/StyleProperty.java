/*
 * Enumerates the style properties, each with a title key, the Java type its value must have and a
 * MergeMode. Properties declared without a mode get MergeMode.TRANSIENT from the two-argument
 * constructor. asString turns a value into text per property, quoting some and writing the colour
 * in hex.
 */
package com.bralevo.ngm.uicore.styles.properties;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Border;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ui.Color;

public enum StyleProperty implements IStyleProperty {

    DISPLAY("display", DisplayMode.class),
    PLACING("placing", Placing.class),

    FLOAT_MODE("float.mode", FloatMode.class),
    FLOAT_CLEAR("float.clear", FloatClear.class),

    TOP("top", UnitValue.class),
    LEFT("left", UnitValue.class),

    WIDTH("width", UnitValue.class),
    HEIGHT("height", UnitValue.class),

    VISIBILITY("visible", Boolean.class),
    OPACITY("opacity", Float.class),

    MARGIN("margin", UnitInsets.class),
    PADDING("padding", UnitInsets.class),

    DEBUG_LAYOUT("debug.layout", DebugLayout.class, MergeMode.INHERIT),

    BORDER("border", Border.class),
    BACKGROUND("background", Background.class, MergeMode.INHERIT_TEXT),

    SPACING("spacing", Spacing.class, MergeMode.INHERIT),

    TEXT_FORMAT("text.format.id", String.class, MergeMode.INHERIT),
    TEXT_FONT("text.font", String.class, MergeMode.INHERIT),
    TEXT_SIZE("text.size", UnitValue.class, MergeMode.INHERIT),
    TEXT_SCALE("text.scale", Float.class, MergeMode.INHERIT),
    TEXT_BOLD("text.bold", Boolean.class, MergeMode.INHERIT),
    TEXT_ITALIC("text.italic", Boolean.class, MergeMode.INHERIT),
    TEXT_COLOR("text.color", Integer.class, MergeMode.INHERIT),
    TEXT_DECOR("text.decor", TextDecor.class, MergeMode.INHERIT),
    LINE_HEIGHT("line.height", UnitValue.class, MergeMode.INHERIT),

    HPOS("hpos", HPos.class, MergeMode.INHERIT),
    HPOS_OFFSET("hpos.offset", UnitValue.class, MergeMode.INHERIT),

    VPOS("vpos", VPos.class, MergeMode.INHERIT_TEXT),
    VPOS_OFFSET("vpos.offset", UnitValue.class, MergeMode.INHERIT_TEXT);

    private String title;
    /**
     * Raw Class object naming the expected value type; asString's TEXT_COLOR cast depends on
     * values matching it.
     */
    private Class valueType;
    private MergeMode mergeMode;

    StyleProperty(String title, Class valueType, MergeMode mergeMode) {
        this.title = title;
        this.valueType = valueType;
        this.mergeMode = mergeMode;
    }

    /**
     * TOP, LEFT, WIDTH, HEIGHT, MARGIN, PADDING, BORDER and the other entries without a third
     * argument take TRANSIENT here.
     */
    StyleProperty(String title, Class valueType) {
        this(title, valueType, MergeMode.TRANSIENT);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Class getValueType() {
        return valueType;
    }

    @Override
    public MergeMode getMergeMode() {
        return mergeMode;
    }

    /**
     * MARGIN, PADDING and TEXT_FONT are wrapped in single quotes, a null giving "'null'".
     * TEXT_COLOR casts to Integer before Color.hex and prefixes '#', so a non-Integer value throws
     * ClassCastException. Every other property uses String.valueOf, which turns null into "null".
     */
    @Override
    public String asString(Object value) {
        String s;
        switch (this) {
            case MARGIN:
            case PADDING:
            case TEXT_FONT:
                s = "'" + value + "'";
                break;
            case TEXT_COLOR:
                s = "#" + Color.hex((Integer) value);
                break;
            default:
                s = String.valueOf(value);
                break;
        }
        return s;
    }

}

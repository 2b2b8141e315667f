package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * A float value with its {@link Unit}; a null value stands for "not set".
 */
public class UnitValue {

    public static final UnitValue NULL = new UnitValue(null, null);
    public static final UnitValue PX_ZERO = new UnitValue(0f, Unit.PX);

    private Float value;
    private Unit unit;

    public UnitValue(Float value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public UnitValue(float value, Unit unit) {
        this(Float.valueOf(value), unit);
    }

    public UnitValue(UnitValue proto) {
        this(proto.value, proto.unit);
    }

    public Float getValue() {
        return value;
    }

    public Unit getUnit() {
        return unit;
    }

    public boolean isNull() {
        return value == null;
    }

    /**
     * Copies the value and unit of the given one into a new value (NULL and PX_ZERO are shared and
     * never changed).
     */
    public UnitValue set(UnitValue proto) {
        return new UnitValue(proto.value, proto.unit == null ? unit : proto.unit);
    }

    /**
     * Pixel value; a unit-less value counts as pixels and a null value as 0.
     */
    public float toPx(float base) {
        if (value == null) {
            return 0f;
        }
        return unit == null ? value : unit.toPx(value, base);
    }

    /**
     * Same as {@link #toPx(float)}: the value against a base (a percent is a share of it).
     */
    public float value(float base) {
        return toPx(base);
    }

    /**
     * Same as {@link #toPx(float)}: pixels as they are, a percent as a share of the base.
     */
    public float pixels(float base) {
        return toPx(base);
    }

    public float toPx(float size, float fontSize) {
        if (value == null) {
            return 0f;
        }
        if (unit == null) {
            return value;
        }
        return unit.toPx(value, unit.getType() == Unit.Type.FONT ? fontSize : size);
    }

    public static UnitValue parse(String s) {
        return parse(s, Unit.PX);
    }

    public static UnitValue parse(String s, Unit defUnit) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        return new ParserHelper(s.trim()).parseUnitValue(defUnit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnitValue)) return false;
        UnitValue u = (UnitValue) o;
        return (value == null ? u.value == null : value.equals(u.value)) && unit == u.unit;
    }

    @Override
    public int hashCode() {
        return (value == null ? 0 : value.hashCode()) * 31 + (unit == null ? 0 : unit.hashCode());
    }

    @Override
    public String toString() {
        return value == null ? "null" : value + (unit == null ? "" : unit.getTitle());
    }
}

package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBool;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.Priority;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.binding.properties.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Layout} with static positioning of children in one row.
 * Allows to set some preferences on {@link Pos alignment} and spacing
 * between children.
 *
 */
public class HBoxLayout extends Layout {

    public interface CFG extends Layout.CFG {
        String FILL = "fill";
        String SPACING = "spacing";
        String DISTRIBUTE = "distribute";
    }

    /**
     * Create {@link HBoxLayout}
     */
    public HBoxLayout() {
    }

    @Override
    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
        super.setup(cfg, owner);
        // Only keys present in cfg change anything, and absent keys keep the current values. The
        // second argument is the fallback if the key's value cannot be read.
        if (cfg.contains("alignment")) {
            setAlignment(Pos.parse(cfg.getString("alignment"), Pos.TOP_LEFT));
        }
        if (cfg.contains(CFG.SPACING)) {
            setSpacing(cfg.getFloat(CFG.SPACING, 0.0f));
        }
        if (cfg.contains(CFG.FILL)) {
            setFillHeight(cfg.getBoolean(CFG.FILL, Boolean.TRUE));
        }
        if (cfg.contains(CFG.DISTRIBUTE)) {
            setDistribute(cfg.getBoolean(CFG.DISTRIBUTE, Boolean.FALSE));
        }
    }

    @Override
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = super.getConfig();
        Pos alignment = getAlignment();
        // Alignment is written only when it differs from TOP_LEFT, which is the default. Spacing,
        // fill and distribute are always written.
        if (alignment != null && alignment != Pos.TOP_LEFT) {
            cfg.put("alignment", alignment.getTitle());
        }
        cfg.put(CFG.SPACING, getSpacing());
        cfg.put(CFG.FILL, JMBool.valueOf(isFillHeight()));
        cfg.put(CFG.DISTRIBUTE, JMBool.valueOf(isDistribute()));
        return cfg;
    }

    private Pos _alignment = Pos.TOP_LEFT;
    private Property<Pos> alignment;

    /**
     * Alignment
     * @return {@code Property<Pos>}
     */
    public Property<Pos> alignmentProperty() {
        if (alignment == null) {
            // The property is created lazily. Until then the plain field holds the value.
            // invalidate copies each change back to the field, so the getter reads the field in
            // both modes.
            alignment = new ObjectProperty<Pos>(_alignment) {
                @Override
                protected void invalidate() {
                    _alignment = getValue();
                    super.invalidate();
                }
            };
        }
        return alignment;
    }
    /**
     * Returns alignment for this layout.
     *
     * @return the {@code Pos}, default {@link Pos#TOP_LEFT}
     */
    public Pos getAlignment() {
        return _alignment;
    }
    /**
     * Sets alignment for this layout to the specified values.
     *
     * @param value the new {@code Pos}
     */
    public void setAlignment(final Pos value) {
        // Once the property exists, the setter goes through it so its listeners see the change.
        if (alignment == null) {
            _alignment = value;
        } else {
            alignment.setValue(value);
        }
    }

    private FloatProperty spacing;
    private float _spacing = 0.0f;

    /**
     * Spacing
     * @return {@code FloatProperty}
     */
    public FloatProperty spacingProperty() {
        if (spacing == null) {
            spacing = new FloatProperty(_spacing) {
                @Override
                protected void invalidate() {
                    _spacing = getValue();
                    super.invalidate();
                }
            };
        }
        return spacing;
    }

    /**
     * Returns gap between children.
     * @return the gap size, default 0
     */
    public float getSpacing() {
        return _spacing;
    }

    /**
     * Sets gap between children.
     * @param value the new gap size
     */
    public void setSpacing(float value) {
        if (spacing == null) {
            _spacing = value;
        } else {
            spacing.setValue(value);
        }
    }

    private Property<Boolean> fillHeight;
    private boolean _fillHeight = true;

    public Property<Boolean> fillHeightProperty() {
        if (fillHeight == null) {
            fillHeight = new BooleanProperty(_fillHeight) {
                @Override
                protected void invalidate() {
                    _fillHeight = getValue();
                    super.invalidate();
                }
            };
        }
        return fillHeight;
    }

    /**
     * Returns whether children are stretched to fill the height
     * @return {@code true} if children fill the height
     */
    public boolean isFillHeight() {
        return _fillHeight;
    }
    /**
     * Sets whether children are stretched to fill the height
     * @param value The fill flag to assign
     */
    public void setFillHeight(boolean value) {
        if (fillHeight == null) {
            _fillHeight = value;
        } else {
            fillHeight.setValue(value);
        }
    }

    private Property<Boolean> distribute;
    private boolean _distribute = false;

    public Property<Boolean> distributeProperty() {
        if (distribute == null) {
            distribute = new BooleanProperty(_distribute) {
                @Override
                protected void invalidate() {
                    _distribute = getValue();
                    super.invalidate();
                }
            };
        }
        return distribute;
    }

    /**
     * Returns whether free space is distributed between children
     * @return {@code true} if free space is distributed
     */
    public boolean isDistribute() {
        return _distribute;
    }
    /**
     * Sets whether free space is distributed between children
     * @param value The distribute flag to assign
     */
    public void setDistribute(boolean value) {
        if (distribute == null) {
            _distribute = value;
        } else {
            distribute.setValue(value);
        }
    }

    @Override
    protected Layout.Constraints[] constraints() {
        return Constraints.values();
    }

    enum Constraints implements Layout.Constraints {
        HGROW,
        MARGIN,
        GROWRATIO;

        @Override
        public Object valueOf(JMNode cfg) {
            Object o = null;
            switch (this) {
                case HGROW:
                    // A non-value node leaves hgrow null. The text is upper-cased before lookup,
                    // so any case matches.
                    if (JMHelper.isValue(cfg)) {
                        o = Priority.valueOf(((JMValue) cfg).asText("").toUpperCase());
                    }
                    break;
                case MARGIN:
                    o = new Insets(cfg);
                    break;
                case GROWRATIO:
                    // The grow ratio defaults to 1 when the node is not a value or cannot be read
                    // as a float.
                    o = JMHelper.isValue(cfg) ? ((JMValue) cfg).asFloat(1.0f) : Float.valueOf(1.0f);
                    break;
            }
            return o;
        }
    }

    /**
     * Resets layout constraints.
     *
     * @param child a {@code Widget}
     */
    public static void clearConstraints(Widget child) {
        // Only margin and hgrow are reset. The grow ratio is left as it is.
        setMargin(child, null);
        setHgrow(child, null);
    }

    // layout constraints

    /**
     * Returns child margin.
     * @param child a {@code Widget}
     * @return The margin
     */
    public static Insets getMargin(Widget child) {
        return (Insets) getConstraint(child, Constraints.MARGIN);
    }
    /**
     * Sets child margin.
     * @param child a {@code Widget}
     * @param value The margin to assign
     */
    public static void setMargin(Widget child, Insets value) {
        setConstraint(child, Constraints.MARGIN, value);
    }
    /**
     * Returns the horizontal grow priority of the child relative to its
     * siblings in a {@code HBoxLayout}.
     *
     * @param child a {@code Widget}
     * @return the grow priority, default {@link Priority#SOMETIMES}
     */
    public static Priority getHgrow(Widget child) {
        // Children without hgrow take part in the SOMETIMES pass.
        return getConstraint(child, Constraints.HGROW, Priority.SOMETIMES);
    }
    /**
     * Set the horizontal grow priority of the child relative to its
     * siblings in a {@code HBoxLayout}.
     *
     * @param child a {@code Widget}
     * @param value The grow priority to assign
     */
    public static void setHgrow(Widget child, Priority value) {
        setConstraint(child, Constraints.HGROW, value);
    }

    public static Float getGrowRatio(Widget child) {
        // With no ratio set, every child weighs 1, so free width is split evenly.
        return getConstraint(child, Constraints.GROWRATIO, Float.valueOf(1.0f));
    }

    public static void setGrowRatio(Widget child, Float value) {
        setConstraint(child, Constraints.GROWRATIO, value);
    }

    /** {@inheritDoc} */
    @Override public void layoutChildren(final ParentWidget parent) {
        List<Widget> managed = getManagedChildren(parent);
        if (!managed.isEmpty()) {
            // This must be set before any snapSpace call below, so that snapping follows the
            // parent.
            setSnapToPixel(parent.isSnapToPixel());
            Insets insets = getInsets(parent);
            float width = parent.width(), height = parent.height();
            float top = snapSpace(insets.top()), left = snapSpace(insets.left());
            float bottom = snapSpace(insets.bottom()), right = snapSpace(insets.right());

            float space = snapSpace(getSpacing());
            // The preferred widths are kept in this field and then adjusted in place by
            // adjustAreaWidths, so the loop below reads the final widths.
            actualAreaWidths = getAreaWidths(managed, insets, height, false);
            float actualWidth = adjustAreaWidths(parent, managed, actualAreaWidths, width, height, getChangeRatios(managed));
            float actualHeight = height - top - bottom;
            float x = snapSpace(insets.left()) + computeXOffset(width - left - right, actualWidth, getAlignment().getHpos());
            float y = snapSpace(insets.top());
            // Without baseline alignment, half the parent height is passed as the baseline.
            float baseline = (getAlignment().getVpos() == VPos.BASELINE)? getMaxBaselineOffset(managed) : height / 2;
            int managedNumber = managed.size();
            // Distribute needs at least two children, since the gaps carry the spare width. For
            // example, width 300, content 240 (spacing 10 included) and 3 children give 2 gaps of
            // 60/2 + 10 = 40. The max keeps the gap from dropping below the configured spacing
            // when content overflows.
            if (isDistribute() && (managedNumber > 1)) {
                int cnt = managedNumber - 1;
                space = Math.max(space, snapSpace((width - left - right - actualWidth) / cnt + space));
            }
            for (int i = 0; i < managedNumber; i++) {
                Widget child = managed.get(i);
                Insets margin = getMargin(child);
                layoutInArea(child, x, y, actualAreaWidths[i], actualHeight, baseline, margin,
                        true, shouldFillHeight(),
                        getAlignment().getHpos(), getAlignment().getVpos());
                // Each area is followed by one gap, so the last gap goes past the last child and
                // is not used.
                x += actualAreaWidths[i] + space;
            }
        }
    }

    /**
     * Baseline alignment places children by their baselines, so stretching them to the full height
     * is turned off.
     */
    private boolean shouldFillHeight() {
        // Fill the height only if enabled and alignment is not baseline
        return isFillHeight() && getAlignment().getVpos() != VPos.BASELINE;
    }

    private Insets[] getMargins(List<Widget> managed) {
        Insets[] margins = new Insets[managed.size()];
        for (int i = 0; i < margins.length; i++) {
            margins[i] = getMargin(managed.get(i));
        }
        return margins;
    }

    float[] actualAreaWidths;

    private float[] getAreaWidths(
            List<Widget> managed, Insets insets, float height,
            boolean minimum) {

        float[] prefAreaWidths = new float[managed.size()];
        // -1 marks an unknown height and is passed through unchanged.
        float insideHeight = (height == -1)? -1 :
            // Always subtract insets, even if fillHeight is false
            height - snapSpace(insets.height());

        int size = managed.size();
        for (int i = 0; i < size; i++) {
            Widget child = managed.get(i);
            Insets margin = getMargin(child);
            // With fill, the width is asked for at the full inside height. Otherwise it is asked
            // for at the child's own min or pref height.
            prefAreaWidths[i] = minimum?
                    computeChildMinAreaWidth(child, margin, shouldFillHeight()? insideHeight : child.minHeight(-1)) :
                    computeChildPrefAreaWidth(child, margin, shouldFillHeight()? insideHeight : child.prefHeight(-1));
        }

        return prefAreaWidths;
    }

    /**
     * @param areaWidths The preferred width of each managed child including its margins
     * @param width The width of the layout bounds
     * @returns The total actual width that the areas need.
     */
    private float adjustAreaWidths(
            ParentWidget parent, List<Widget> managed, float[] areaWidths,
            float width, float height, float[] changeRatios) {

        Insets insets = getInsets(parent);
        float top = snapSpace(insets.top());
        float bottom = snapSpace(insets.bottom());
        float actualWidth = computeContentWidth(areaWidths);
        // A width of -1 means the width is not yet known, and the parent's preferred width stands
        // in for it. extraWidth is positive when there is room to grow and negative when the
        // content overflows.
        float extraWidth = (width == -1 ? parent.prefWidth(-1) : width) - snapSpace(insets.width()) - actualWidth;
        if (extraWidth != 0) {
            // Give Priority.ALWAYS a chance to grow
            float remaining = growOrShrinkAreaWidths(
                    managed, areaWidths, Priority.ALWAYS, extraWidth,
                    shouldFillHeight() && height != -1? height - top - bottom : -1, changeRatios);
            // Give Priority.SOMETIMES a chance to grow
            remaining = growOrShrinkAreaWidths(
                    managed, areaWidths, Priority.SOMETIMES, remaining,
                    shouldFillHeight() && height != -1? height - top - bottom : -1, changeRatios);
            // Only the width actually absorbed is added, so the result can still differ from the
            // available width.
            actualWidth += (extraWidth - remaining);
        }
        return actualWidth;
    }

    /**
     * Spreads extraWidth over the children that take part in this pass. When growing, only
     * children whose hgrow equals priority take part. When shrinking, every child takes part
     * whatever its priority. Shares follow the grow ratios, and each child is capped by its max
     * area width when growing or its min area width when shrinking. A child that hits its cap
     * drops out, and what it could not take is shared again among the rest. Returns the width that
     * could not be placed.
     */
    private float growOrShrinkAreaWidths(List<Widget> managed, float[] areaWidths, Priority priority, float extraWidth, float height, float[] changeRatios) {
        // If extraWidth is positive then we are growing the children, otherwise shrinking
        boolean shrinking = extraWidth < 0;

        float changeRatiosSum = 0;

        List<Widget> adjustList = new ArrayList<Widget>();
        List<Widget> adjusting = new ArrayList<Widget>();

        int managedSize = managed.size();
        for (int i = 0; i < managedSize; i++) {
            Widget child = managed.get(i);
            if (shrinking || (getHgrow(child) == priority)) {
                adjustList.add(child);
                adjusting.add(child);
                changeRatiosSum += changeRatios[i];
            }
        }

        float[] areaLimitWidths = new float[adjustList.size()];
        for (int i=0, size = adjustList.size(); i < size; i++) {
            Widget child = adjustList.get(i);
            Insets margin = getMargin(child);

            areaLimitWidths[i] = shrinking? computeChildMinAreaWidth(child, margin, height) :
                computeChildMaxAreaWidth(child, margin, height);
        }

        float available = extraWidth;
        // This loop will continue until either all of the children managed to get their ideal size
        // or all have grown to fill the available space. Since the ideal size may be less than
        // the available space, we must check both conditions.
        while ((Math.abs(available) > 1) && adjusting.size() > 0) {
            Widget[] adjusted = new Widget[adjustList.size()];
            float changeSum = 0;
            float ratioSumChange = 0;
            for (int i = 0, size = adjusting.size(); i < size; i++) {
                Widget child = adjusting.get(i);
                int childIndex = managed.indexOf(child);
                // A child's share is available times its ratio over the sum of the active ratios.
                // For example, ratios 1 and 3 with 80 available give 20 and 60. When the sum
                // equals this child's ratio, as with a single active child, the child gets all of
                // it. This also avoids 0/0 when the only active ratio is 0.
                float portion = available * (
                                (changeRatiosSum == changeRatios[childIndex])? 1 : changeRatios[childIndex] / changeRatiosSum);
                // Distance from the current width to the cap. The larger change in magnitude is
                // replaced by the share, and a NaN distance also fails the test and becomes the
                // share.
                float limit = areaLimitWidths[adjustList.indexOf(child)] - areaWidths[childIndex];
                if (!(Math.abs(limit) <= Math.abs(portion))) {
                    limit = portion;
                }
                areaWidths[childIndex] += limit;
                changeSum += limit;
                // Capped children leave the adjusting list after this round, and their ratios
                // leave the sum, so the next round splits the remainder among the others only.
                if (Math.abs(limit) < Math.abs(portion)) {
                    adjusted[i] = child;
                    ratioSumChange += changeRatios[childIndex];
                }
            }
            available -= changeSum;
            changeRatiosSum -= ratioSumChange;
            // Now remove any children that have met their ideal size from the adjusting list
            for (Widget node : adjusted) {
                if (node != null) {
                    adjusting.remove(node);
                }
            }
        }

        // We always snap the values to pixels.
        for (int i = 0; i < areaWidths.length; i++) {
            areaWidths[i] = snapSpace(areaWidths[i]);
        }

        return available;
    }

    private float computeContentWidth(float[] widths) {
        float total = 0;
        for (float w : widths) {
            total += w;
        }
        // n widths plus n-1 gaps, for example widths 50, 60 and 70 with spacing 10 give 200.
        return total + (widths.length - 1) * snapSpace(getSpacing());
    }

    /** {@inheritDoc} */
    @Override public boolean overrideBias() {
        return true;
    }

    // Defaults to returning the first non-null child bias, or null.
    @Override public Bias getContentBias(ParentWidget me) {
        return getFirstNotNullBias(me);
    }

    /** {@inheritDoc} */
    @Override public float computeMinWidth(ParentWidget me, float height) {
        Insets insets = getInsets(me);
        return snapSpace(insets.left())
                + computeContentWidth(getAreaWidths(getManagedChildren(me), insets, height, true))
                + snapSpace(insets.right());
    }
    /** {@inheritDoc} */
    @Override public float computeMinHeight(ParentWidget me, float width) {
        Insets insets = getInsets(me);

        float contentHeight;

        List<Widget> managed = getManagedChildren(me);
        // With LANDSCAPE bias, widths are resolved first for the given width and then heights are
        // measured at those widths.
        if (getContentBias(me) == Bias.LANDSCAPE) {
            // height depends on width.
            float[] minWidths = getAreaWidths(managed, insets, -1, true);
            adjustAreaWidths(me, managed, minWidths, width, -1, getChangeRatios(managed));
            contentHeight = computeMaxMinAreaHeight(
                managed, getMargins(managed), minWidths,
                getAlignment().getVpos());
        } else {
            contentHeight = computeMaxMinAreaHeight(
                managed, getMargins(managed),
                getAlignment().getVpos());
        }
        return snapSpace(insets.top()) + contentHeight + snapSpace(insets.bottom());
    }
    /** {@inheritDoc} */
    @Override public float computePrefWidth(ParentWidget me, float height) {
        Insets insets = getInsets(me);
        return snapSpace(insets.left())
                + computeContentWidth(getAreaWidths(getManagedChildren(me), insets, height, false))
                + snapSpace(insets.right());
    }
    /** {@inheritDoc} */
    @Override public float computePrefHeight(ParentWidget me, float width) {
        Insets insets = getInsets(me);

        float contentHeight;

        List<Widget> managed = getManagedChildren(me);
        if (getContentBias(me) == Bias.LANDSCAPE) {
            // height depends on width.
            float[] prefWidths = getAreaWidths(managed, insets, -1, false);
            adjustAreaWidths(me, managed, prefWidths, width, -1, getChangeRatios(managed));
            contentHeight = computeMaxPrefAreaHeight(managed, getMargins(managed), prefWidths, getAlignment().getVpos());
        } else {
            contentHeight = computeMaxPrefAreaHeight(managed, getMargins(managed), AUTOSIZE, getAlignment().getVpos());
        }

        return snapSpace(insets.top()) + contentHeight + snapSpace(insets.bottom());
    }

    private static final float[] AUTOSIZE = new float[] { -1 };

    float computeMaxPrefAreaHeight(
            List<Widget> children, Insets[] childMargins, float[] childWidths, VPos valignment) {
        return getMaxAreaHeight(children, childMargins, childWidths, valignment, false);
    }

    float computeMaxMinAreaHeight(
            List<Widget> children, Insets[] childMargins, float[] childWidths, VPos valignment) {
        return getMaxAreaHeight(children, childMargins, childWidths, valignment, true);
    }

    /**
     * Max min area height of the children, with their widths left to autosize.
     */
    float computeMaxMinAreaHeight(
            List<Widget> children, Insets[] margins, VPos valignment) {
        return getMaxAreaHeight(children, margins, AUTOSIZE, valignment, true);
    }

    private float getMaxAreaHeight(
            List<Widget> children, Insets[] childMargins, float[] childWidths, VPos valignment,
            boolean minimum) {
        float max = 0;
        // AUTOSIZE holds a single -1, so every child is measured with its width left to autosize.
        // Children past the end of childWidths reuse the last entry.
        float lastChildWidth = childWidths.length > 0? childWidths[childWidths.length - 1] : 0;
        if (valignment == VPos.BASELINE) {
            float maxAbove = 0;
            float maxBelow = 0;

            for (int i = 0, maxPos = children.size(); i < maxPos; i++) {
                Widget child = children.get(i);
                float baseline = child.getBaselineOffset();
                float top = (childMargins[i] != null? snapSpace(childMargins[i].top()) : 0.0f);
                float bottom = (childMargins[i] != null? snapSpace(childMargins[i].bottom()) : 0.0f);
                float childWidth = (i < childWidths.length) ? childWidths[i] : lastChildWidth;
                // For baseline alignment the height is the tallest part above any baseline plus
                // the tallest part below any baseline, margins included.
                maxAbove = Math.max(maxAbove, baseline + top);
                maxBelow = Math.max(maxBelow, snapSpace(minimum? snapSize(child.minHeight(childWidth)) : snapSize(child.prefHeight(childWidth))) - baseline + bottom);
            }
            max = maxAbove + maxBelow;
        } else {
            for (int i = 0, maxPos = children.size(); i < maxPos; i++) {
                Widget child = children.get(i);

                float childWidth = (i < childWidths.length) ? childWidths[i] : lastChildWidth;
                max = Math.max(max, minimum? computeChildMinAreaHeight(child, childMargins[i], childWidth) :
                    computeChildPrefAreaHeight(child, childMargins[i], childWidth));
            }
        }
        return max;
    }

    private float[] getChangeRatios(List<Widget> managed) {
        float[] changeRatios = new float[managed.size()];
        for (int i = 0, size = managed.size(); i < size; i++) {
            changeRatios[i] = getGrowRatio(managed.get(i));
        }
        return changeRatios;
    }
}

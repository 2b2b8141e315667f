/*
 * Stacks a parent's managed children top to bottom. Each child gets an area as wide as the inner
 * width and as tall as its own area height, with a gap between areas. layoutChildren first
 * measures each child's preferred area height. adjustAreaHeights then grows or shrinks those
 * heights toward the parent's inner height in two priority passes through growOrShrinkAreaHeights,
 * sharing the difference by grow ratio and stopping each child at its max or min. The compute*
 * sizing methods reuse the same measuring helpers with an unknown (-1) width or height, while
 * setup and getConfig map alignment, spacing, fill-width and distribute to and from a config
 * object.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBool;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.HPos;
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

public class VBoxLayout extends Layout {
	
	/**
	 * Backing values read by the getters and the layout code. Once a matching property exists, its
	 * invalidate hook copies each new value here, so these fields stay current either way.
	 */
	private Pos _alignment = Pos.TOP_LEFT;
    private float _spacing = 0.0F;
    private boolean _fillWidth = true;
    private boolean _distribute = false;

    /**
     * Created only on the first call to the matching *Property accessor. While null, the setters
     * write the backing fields directly.
     */
    private Property<Pos> alignment;
    private FloatProperty spacing;
    private Property<Boolean> fillWidth;
    private Property<Boolean> distribute;
    
    
    public VBoxLayout() {
        super();
    }
    
    public VBoxLayout(float spacing) {
        this();
        setSpacing(spacing);
    }
    
    public VBoxLayout(Pos alignment) {
        this();
        setAlignment(alignment);
    }

    public VBoxLayout(Pos alignment, float spacing) {
        this();
        setAlignment(alignment);
        setSpacing(spacing);
    }
    
    
    @Override
	public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
		super.setup(cfg, owner);
        // Each key is applied only when present, so a missing key keeps the value already set by a
        // constructor or an earlier call.
        if (cfg.contains("alignment")) {
            setAlignment(Pos.parse(cfg.getString("alignment"), Pos.TOP_LEFT));
        }
        if (cfg.contains(CFG.SPACING)) {
            setSpacing(cfg.getFloat(CFG.SPACING, 0.0F));
        }
        if (cfg.contains(CFG.FILL)) {
            setFillWidth(cfg.getBoolean(CFG.FILL, true));
        }
        if (cfg.contains(CFG.DISTRIBUTE)) {
            setDistribute(cfg.getBoolean(CFG.DISTRIBUTE, false));
        }
	}

	@Override
	public JMObject<JMNode> getConfig() {
		JMObject<JMNode> cfg = super.getConfig();
        final Pos align = getAlignment();
        // Alignment is written only when it differs from TOP_LEFT, but spacing, fill and
        // distribute are always written, so setup can read the same values back.
        if (align != null && align != Pos.TOP_LEFT) {
            cfg.put("alignment", align.getTitle());
        }
        cfg.put(CFG.SPACING, getSpacing());
        cfg.put(CFG.FILL, JMBool.valueOf(isFillWidth()));
        cfg.put(CFG.DISTRIBUTE, JMBool.valueOf(isDistribute()));
        return cfg;
	}
	
	
    // =========================================================
    //  Properties
    // =========================================================
	
	public Property<Pos> alignmentProperty() {
        if (alignment == null) {
        	// The override copies each change into _alignment before notifying, which is why
        	// getAlignment can read the field without touching the property.
        	alignment = new ObjectProperty<Pos>(_alignment) {
                @Override protected void invalidate() {
                	_alignment = getValue();
                    super.invalidate();
                }
            };
        }
        return alignment;
    }
    
    public Pos getAlignment() {
        return _alignment;
    }
    
    /**
     * Before the property exists, the value goes straight to the field. Afterwards it goes through
     * the property, so its listeners fire and its invalidate hook updates the field.
     */
    public void setAlignment(final Pos value) {
        if (alignment == null) {
        	_alignment = value;
        } else {
        	alignment.setValue(value);
        }
    }

    public FloatProperty spacingProperty() {
        if (spacing == null) {
        	// Seeded with the current spacing, so creating the property does not change the value
        	// the layout sees.
        	spacing = new FloatProperty(_spacing) {
                @Override protected void invalidate() {
                	_spacing = getValue();
                    super.invalidate();
                }
            };
        }
        return spacing;
    }

    public float getSpacing() {
        return _spacing;
    }

    public void setSpacing(final float value) {
        if (spacing == null) {
        	_spacing = value;
        } else {
        	spacing.setValue(value);
        }
    }
    
    public Property<Boolean> fillWidthProperty() {
        if (fillWidth == null) {
        	fillWidth = new BooleanProperty(_fillWidth) {
                @Override protected void invalidate() {
                	_fillWidth = getValue();
                    super.invalidate();
                }
            };
        }
        return fillWidth;
    }
    
    public boolean isFillWidth() {
        return _fillWidth;
    }
    
    public void setFillWidth(final boolean value) {
        if (fillWidth == null) {
        	_fillWidth = value;
        } else {
        	fillWidth.setValue(value);
        }
    }
    
    public Property<Boolean> distributeProperty() {
        if (distribute == null) {
        	distribute = new BooleanProperty(_distribute) {
                @Override protected void invalidate() {
                	_distribute = getValue();
                    super.invalidate();
                }
            };
        }
        return distribute;
    }
    
    public boolean isDistribute() {
        return _distribute;
    }
    
    public void setDistribute(final boolean value) {
        if (distribute == null) {
        	_distribute = value;
        } else {
        	distribute.setValue(value);
        }
    }
    
    
    // =========================================================
    //  Managed Children Constraints
    // =========================================================
    
    public static void clearConstraints(Widget child) {
        setMargin(child, null);
        setVgrow(child, null);
    }
    
    @Override
    protected Layout.Constraints[] constraints() {
		return Constraints.values();
	}

	
	public static Insets getMargin(Widget child) {
        return (Insets) getConstraint(child, Constraints.MARGIN);
    }

    public static void setMargin(Widget child, Insets value) {
        setConstraint(child, Constraints.MARGIN, value);
    }

    public static Priority getVgrow(Widget child) {
    	// Children without a vgrow constraint count as SOMETIMES, so they take part in the second
    	// grow pass of adjustAreaHeights.
    	return getConstraint(child, Constraints.VGROW, Priority.SOMETIMES);
    }

   
    public static void setVgrow(Widget child, Priority value) {
        setConstraint(child, Constraints.VGROW, value);
    }
    
    public static Float getGrowRatio(Widget child) {
        // Without a constraint a child weighs 1.0, so by default extra height is shared equally
        // among children of the same priority.
        return getConstraint(child, Constraints.GROWRATIO, 1.0f);
    }
    
    public static void setGrowRatio(Widget child, Float value) {
        setConstraint(child, Constraints.GROWRATIO, value);
    }
    
    
    @Override
	public void layoutChildren(ParentWidget parent) {
		List<Widget> managed = getManagedChildren(parent);
		if (!managed.isEmpty()) {
            // Takes the parent's snapping setting before any snapSpace call below, so insets and
            // spacing are rounded the same way for this pass.
            setSnapToPixel(parent.isSnapToPixel());
            Insets insets = getInsets(parent);
            float width = parent.width();
            float height = parent.height();

            float iTop = snapSpace(insets.top());
            float iLeft = snapSpace(insets.left());
            float iWidth = snapSpace(insets.width());
            float iHeight = snapSpace(insets.height());
            float space = snapSpace(getSpacing());
            HPos hpos = getAlignment().getHpos();
            VPos vpos = getAlignment().getVpos();

            // Starts from each child's preferred area height at the current width.
            // adjustAreaHeights changes this array in place, and the placement loop uses it as the
            // final area heights.
            float[] actualAreaHeights = getAreaHeights(managed, insets, width, false/*minimum*/);
            float contentWidth = width - iWidth;
            // The returned contentHeight includes the gaps between children plus whatever extra
            // height the children actually absorbed or gave up.
            float contentHeight = adjustAreaHeights(parent, managed, actualAreaHeights, height, width, getChangeRatios(managed));

            // With distribute on, leftover inner height is split evenly among the gaps. E.g.
            // height 300, no insets, spacing 10, three children with contentHeight 240 (areas 220
            // plus two gaps of 10): cnt is 2, (300 - 240) / 2 = 30, so space becomes 40 and 220 +
            // 2 * 40 fills 300. When content overflows, the quotient is negative and Math.max
            // keeps the plain spacing.
            if (isDistribute() && managed.size() > 1) {
                int cnt = managed.size() - 1;
                space = Math.max(space, snapSpace((height - iHeight - contentHeight) / cnt) + space);
                contentHeight = height - iHeight;
            }

            // The vertical offset is measured against the inner height, with insets removed; with
            // distribute on, contentHeight equals the inner height.
            float y = iTop + computeYOffset(height - iHeight, contentHeight, vpos);

            int size = managed.size();
			for (int i = 0; i < size; i++) {
				Widget child = managed.get(i);
                // Each child gets a slot at the current y, as wide as the inner area and as tall
                // as its adjusted area height. It is stretched to that width only when fillWidth
                // is on.
                layoutInArea(child,
                        iLeft, y,
                        contentWidth, actualAreaHeights[i],
                        actualAreaHeights[i],
                        getMargin(child),
                        isFillWidth(), true,
                        hpos, vpos);
                // A gap is added after every area, so the gap following the last child never
                // affects placement.
                y += actualAreaHeights[i] + space;
			}
        }
	}

    
    private float[] getAreaHeights(List<Widget> managed, Insets insets, float width, boolean minimum) {
        float[] prefAreaHeights = new float[managed.size()];
        // A width of -1 means no width is known. It stays -1 rather than having the insets
        // subtracted, so children are measured without a width constraint.
        float insideWidth = width == -1 ? -1 : width - snapSpace(insets.width());
        int size = managed.size();
        for (int i = 0; i < size; i++) {
        	Widget child = managed.get(i);
            Insets margin = getMargin(child);
            // With fillWidth on, every child is measured at the inner width it will be stretched
            // to. Otherwise it is measured at its own min or preferred width, the width it will
            // keep.
            prefAreaHeights[i] = minimum
                    ? computeChildMinAreaHeight(child, margin, isFillWidth() ? insideWidth : child.minWidth(-1))
                    : computeChildPrefAreaHeight(child, margin, isFillWidth() ? insideWidth : child.prefWidth(-1));
        }
        return prefAreaHeights;
    }
    
    private float adjustAreaHeights(ParentWidget me, List<Widget> managed, float[] areaHeights, float height, float width, float[] changeRatios) {
        Insets insets = getInsets(me);
        float iWidth = snapSpace(insets.width());
        float iHeight = snapSpace(insets.height());

        float contentHeight = computeContentHeight(areaHeights);

        // A height of -1 makes the parent's preferred height the target. E.g. inner height 300
        // with content 240 gives extraHeight 60 to hand out, while content 340 gives -40 to take
        // back.
        float extraHeight = (height == -1 ? me.prefHeight(-1) : height) - iHeight - contentHeight;
        // Both passes measure limits at the inner width only when fillWidth is on and the width is
        // known, else at -1. When extraHeight is negative, every child joins both passes
        // regardless of priority.
        if (extraHeight != 0) {
            // First pass, let's provide necessary height for ALWAYS nodes (limited by max and fillWidth)
            float remaining = growOrShrinkAreaHeights(managed, areaHeights, Priority.ALWAYS, extraHeight, isFillWidth() && width != -1 ? width - iWidth : -1, changeRatios);
            // Second pass, if anything left, let SOMETIMES nodes to grow ...
            remaining = growOrShrinkAreaHeights(managed, areaHeights, Priority.SOMETIMES, remaining, isFillWidth() && width != -1 ? width - iWidth : -1, changeRatios);
            // Only the part actually absorbed is added. E.g. extraHeight 60, where ALWAYS children
            // take 40 and SOMETIMES children take 15, leaves remaining 5, so contentHeight grows
            // by 55.
            contentHeight += extraHeight - remaining;
        }
        return contentHeight;
    }

    
    /**
     * Hands extraHeight to eligible children in proportion to their grow ratios, clamped at each
     * child's max area height when growing or min area height when shrinking. It repeats until at
     * most 1 pixel is left or every child is at its limit, and returns the unused amount. When
     * growing, only children of the given priority take part; when shrinking, all do.
     */
    private float growOrShrinkAreaHeights(List<Widget> managed, float[] areaHeights, Priority priority,
                                                float extraHeight, float width, float[] changeRatios) {
        boolean shrinking = extraHeight < 0;
        float changeRatiosSum = 0;
        List<Widget> adjustList = new ArrayList<>();
        List<Widget> adjusting = new ArrayList<>();
        
        int managedSize = managed.size();
        for (int i = 0; i < managedSize; i++) {
        	Widget child = managed.get(i);
            if (shrinking || getVgrow(child) == priority) {
                adjustList.add(child);
                adjusting.add(child);
                changeRatiosSum += changeRatios[i];
            }
        }
        
        // Init limits - stores max heights for grow, min heights for shrink,
        // because stored height are changed during loop.
        float[] areaLimitHeights = new float[adjustList.size()];
        for (int i = 0, size = adjustList.size(); i < size; i++) {
            Widget child = adjustList.get(i);
            Insets margin = getMargin(child);
            areaLimitHeights[i] = shrinking
                    ? computeChildMinAreaHeight(child, margin, width)
                    : computeChildMaxAreaHeight(child, margin, width);
        }
        
        // If nothing left to adjust, extraHeight will be returned.
        
        float available = extraHeight;
        // The 1-pixel threshold stops the loop on rounding leftovers. The loop also ends once
        // every child has reached its limit.
        while (Math.abs(available) > 1 && adjusting.size() > 0) {
            // Init adjusted array. If there are some children left to adjust, at least one will be changed.
            Widget[] adjusted = new Widget[adjustList.size()];
            float changeSum = 0;
            for (int i = 0, size = adjusting.size(); i < size; i++) {
            	Widget child = adjusting.get(i);
                int childIndex = managed.indexOf(child);

                // Adjust by portion (percent) of this node from total changeRatios.
                float portion = available * (changeRatiosSum == changeRatios[childIndex] ? 1 : (changeRatios[childIndex] / changeRatiosSum));

                // Some node may reach its growth limit or shrink limit, so we cannot exceed limits.
                float limit = areaLimitHeights[adjustList.indexOf(child)] - areaHeights[childIndex];
                // limit is the distance to the child's max (positive) or min (negative). The step
                // is whichever of that distance and the portion is smaller in magnitude, e.g. a
                // child 10 below its max with portion 30 moves by 10.
                if (!(Math.abs(limit) <= Math.abs(portion))) {
                    limit = portion;
                }
                // Adding to child current height.
                areaHeights[childIndex] += limit;
                changeSum += limit;

                // Checking, if node has reached limits, and will not change anymore
                if (Math.abs(limit) < Math.abs(portion)) {
                    adjusted[i] = child;
                    changeRatiosSum -= changeRatios[childIndex];
                }
            }
            available -= changeSum;
            // Removing from adjusting all nodes, that reached limits.
            for (Widget w : adjusted) {
                if (w != null) {
                    adjusting.remove(w);
                }
            }
        }
        return available;
    }
    
    
    private float computeContentHeight(float[] heights) {
        float total = 0;
        for (float h : heights) {
            total += h;
        }
        // n areas have n - 1 gaps, e.g. three heights of 20 with spacing 5 give 60 + 10 = 70.
        return total + (heights.length -1)  * snapSpace(getSpacing());
    }

	
	@Override
	public boolean overrideBias() {
		return true;
	}

	@Override
	public Bias getContentBias(ParentWidget me) {
		return getFirstNotNullBias(me);
	}

	@Override
	public float computeMinWidth(ParentWidget me, float height) {
		Insets insets = getInsets(me);
		List<Widget> managed = getManagedChildren(me);
		float contentWidth;
		// With a portrait bias, child widths depend on their heights. The min heights are
		// therefore first fitted to the given height the same way layout does it, and each child's
		// min width is then read at its fitted height.
		if (getContentBias(me) == Bias.PORTRAIT) {
			float[] minHeights = getAreaHeights(managed, insets, -1, true /*minimum*/);
			adjustAreaHeights(me, managed, minHeights, height, -1, getChangeRatios(managed));
			contentWidth = computeMaxMinAreaWidth(managed, getMargins(managed), minHeights, getAlignment().getHpos());
		} else {
			// AUTOSIZE holds a single -1. getMaxAreaWidth reuses that last entry for every child,
			// so each child is measured with no height constraint.
			contentWidth = computeMaxMinAreaWidth(managed, getMargins(managed), AUTOSIZE, getAlignment().getHpos());
		}
        return snapSpace(insets.width()) + contentWidth;
	}
	
    static private final float AUTOSIZE[] = new float[] {-1};

	@Override
	public float computeMinHeight(ParentWidget me, float width) {
		Insets insets = getInsets(me);
        // Height needs no fitting step: it is the insets plus the summed min area heights and gaps
        // at the given width.
        return snapSpace(insets.height()) + computeContentHeight(getAreaHeights(getManagedChildren(me), insets, width, true));
    }

	

	@Override
	public float computePrefWidth(ParentWidget me, float height) {
		Insets insets = getInsets(me);
        List<Widget> managed = getManagedChildren(me);
        float contentWidth;
        // Same scheme as computeMinWidth, but with preferred sizes throughout.
        if (getContentBias(me) == Bias.PORTRAIT) {
            float[] prefHeights = getAreaHeights(managed, insets, -1, false);
            adjustAreaHeights(me, managed, prefHeights, height, -1, getChangeRatios(managed));
            contentWidth = computeMaxPrefAreaWidth(managed, getMargins(managed), prefHeights, getAlignment().getHpos());
        } else {
            contentWidth = computeMaxPrefAreaWidth(managed, getMargins(managed), AUTOSIZE, getAlignment().getHpos());
        }
        return snapSpace(insets.width()) + contentWidth;
	}

	@Override
	public float computePrefHeight(ParentWidget me, float width) {
		Insets insets = getInsets(me);
        return snapSpace(insets.height()) + computeContentHeight(getAreaHeights(getManagedChildren(me), insets, width, false));
    }
	

    float computeMaxMinAreaWidth(List<Widget> children, Insets[] childMargins, float[] childHeights, HPos halignment) {
        return getMaxAreaWidth(children, childMargins, childHeights, true);
    }

    float computeMaxPrefAreaWidth(List<Widget> children, Insets[] childMargins, float[] childHeights, HPos halignment) {
        return getMaxAreaWidth(children, childMargins, childHeights, false);
    }
    
    /**
     * Margins are in managed order, so index i matches the height and ratio arrays built from the
     * same list.
     */
    private Insets[] getMargins(List<Widget> managed) {
        Insets[] margins = new Insets[managed.size()];
        for (int i = 0; i < margins.length; i++) {
            margins[i] = getMargin(managed.get(i));
        }
        return margins;
    }
    
    private float getMaxAreaHeight(List<Widget> children, Insets[] childMargins, float[] childWidths, VPos valignment, boolean minimum) {
        float max;
        float lastChildWidth = childWidths.length > 0 ? childWidths[childWidths.length - 1] : 0;
        if (valignment == VPos.BASELINE) {
            // For baseline, we're interested in the max of (prefAreaHeight - prefHeight) aka baselineComplement and baseline.
            // We then add the two together to get the max height.
            float maxAbove = 0.0F, maxBelow = 0.0F;
            int maxPos = children.size();
            for (int i = 0; i < maxPos; i++) {
            	Widget child = children.get(i);
                float baseline = child.getBaselineOffset();
                float top = childMargins[i] != null ? snapSpace(childMargins[i].top()) : 0;
                float bottom = childMargins[i] != null ? snapSpace(childMargins[i].bottom()) : 0;
                float childWidth = i < childWidths.length ? childWidths[i] : lastChildWidth;
                maxAbove = Math.max(maxAbove, baseline + top);
                maxBelow = Math.max(maxBelow,
                                snapSpace(minimum
                                    ?
                                snapSize(child.minHeight(childWidth))
                                    :
						        snapSize(child.prefHeight(childWidth))) - baseline + bottom);
            }
            max = maxAbove + maxBelow;
        } else {
            max = 0.0F;
            int maxPos = children.size();
            for (int i = 0; i < maxPos; i++) {
            	Widget child = children.get(i);
                float childWidth = i < childWidths.length ? childWidths[i] : lastChildWidth;
                max = Math.max(max, minimum ? computeChildMinAreaHeight(child, childMargins[i], childWidth)
                                            : computeChildPrefAreaHeight(child, childMargins[i], childWidth));
            }
        }
        return max;
    }
    
    private float getMaxAreaWidth(List<Widget> children, Insets[] childMargins, float[] childHeights, boolean minimum) {
        float max = 0F;
        // When childHeights is shorter than the child list, missing entries reuse its last value,
        // which lets a one-element array like AUTOSIZE apply to every child. An empty array means
        // height 0.
        float lastChildHeight = childHeights.length > 0 ? childHeights[childHeights.length - 1] : 0;
        int maxPos = children.size();
        for (int i = 0; i < maxPos; i++) {
        	Widget child = children.get(i);
            float childHeight = i < childHeights.length ? childHeights[i] : lastChildHeight;
            max = Math.max(max, minimum ? computeChildMinAreaWidth(children.get(i), childMargins[i], childHeight)
                                        : computeChildPrefAreaWidth(child, childMargins[i], childHeight));
        }
        return max;
    }
    
    
    /**
     * Ratios are indexed like managed, which growOrShrinkAreaHeights relies on when it finds a
     * child's entry through managed.indexOf.
     */
    private float[] getChangeRatios(List<Widget> managed) {
        float[] changeRatios = new float[managed.size()];
        for (int i = 0, size = managed.size(); i < size; i++) {
            changeRatios[i] = getGrowRatio(managed.get(i));
        }
        return changeRatios;
    }
    

	
	enum Constraints implements Layout.Constraints {
		VGROW, MARGIN, GROWRATIO;

        @Override
        public Object valueOf(JMNode cfg) {
            Object o = null;
            switch (this) {
                case VGROW:
                    // The text is upper-cased before Priority.valueOf, so "always" and "ALWAYS"
                    // give the same priority. A node that is not a value yields null.
                    if (JMHelper.isValue(cfg)) {
                        o = Priority.valueOf(((JMValue) cfg).asText("").toUpperCase());
                    }
                    break;
                case MARGIN:
                    o = new Insets(cfg);
                    break;
                case GROWRATIO:
                    // A node that is not a value gives 1.0, the same default getGrowRatio falls
                    // back to.
                    o = JMHelper.isValue(cfg) ? ((JMValue) cfg).asFloat(1.0f) : 1.0f;
                    break;
            }
            return o;
        }
	}
	
	
	public interface CFG extends Layout.CFG {
        String DISTRIBUTE = "distribute";
		String FILL = "fill";
		String SPACING = "spacing";
	}

}

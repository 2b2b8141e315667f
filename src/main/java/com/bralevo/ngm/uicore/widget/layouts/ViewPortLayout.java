/*
 * Scales managed children from a fixed base design size to the parent's actual size.
 * layoutChildren divides the parent's width and height by the base width and height, and
 * layoutChild multiplies each child's preferred size and current layout position by those factors.
 * The base lives in two float fields until baseProperty creates a Point2DProperty; after that,
 * every getter and setter goes through the property.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.log.Log;

import java.util.List;

public class ViewPortLayout extends Layout {
	
	public interface CFG extends Layout.CFG {
		String BASE = "base";
	}
	
	/**
	 * Null until baseProperty is called. Until then baseWidth and baseHeight hold the base;
	 * afterwards those fields are no longer updated.
	 */
	private Point2DProperty base;
	private float baseWidth;
	private float baseHeight;
	
	
	public ViewPortLayout() {
		setBase(200, 200);
	}
	
	public ViewPortLayout(float width, float height) {
		setBase(width, height);
	}
	
	public ViewPortLayout(IPoint2D base) {
		setBase(base.x(), base.y());
	}

	
	@Override
	public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
		// A configured base takes precedence. Otherwise a Region owner's preferred size becomes
		// the base, and any other owner keeps the base set at construction; both fallbacks log a
		// warning.
		if (cfg.contains(CFG.BASE)) {
			setBase(JMM.point2D(cfg.get(CFG.BASE)));
		} else if (owner instanceof Region) {
			Region region = (Region)owner;
			float pw = region.getPrefWidth();
			float ph = region.getPrefHeight();
			setBase(pw, ph);
			owner.logExternal(this, Log.Level.WARN, 
					"Layout property \"" + CFG.BASE + "\" is not set, preferred size [" +pw+"x"+ph+"] will be used");
		} else {
			owner.logExternal(this, Log.Level.WARN, 
					"Property \"" +CFG.BASE+ "\" is not set for ViewPortLayout, default size will be used (200x200).");
		}
	}

	
    // =========================================================
    //  Properties
    // =========================================================
	
    public Point2DProperty baseProperty() {
        // The property is created and seeded from baseWidth and baseHeight.
        if (base == null) {
        	base = new Point2DProperty();
        	base.set(baseWidth, baseHeight);
        }
        return base;
    }
	
    
    public ViewPortLayout setBase(float width, float height) {
    	if (base == null) {
    		baseWidth = width;
    		baseHeight = height;
    	} else {
    		// Once the property exists, the width and height are stored in it.
    		base.set(width, height);
    	}
    	return this;
    }
    
    public ViewPortLayout setBase(IPoint2D base) {
    	return setBase(base.x(), base.y());
    }
    
    public ViewPortLayout setBaseWidth(float width) {
    	setBase(width, getBaseHeight());
    	return this;
    }

    public ViewPortLayout setBaseHeight(float height) {
    	setBase(getBaseWidth(), height);
    	return this;
    }
    
    /**
     * A null target gets a new Point2D; otherwise the passed point is filled and returned, so
     * callers can reuse one instance.
     */
    public IPoint2D getBase(IPoint2D target) {
    	if (target == null) {
    		target = new Point2D();
    	}
    	if (base == null) {
    		target.set(baseWidth, baseHeight);
    	} else {
    		target.set(base.getValue());
    	}
    	return target;
    }
    
    public IPoint2D getBase() {
    	return getBase(null);
    }
    
    public float getBaseWidth() {
		return base == null ? baseWidth : base.x();
	}

    public float getBaseHeight() {
		return base == null ? baseHeight : base.y();
	}

    
    // =========================================================
    //  Layout
    // =========================================================
    
	@Override
	public float computePrefHeight(ParentWidget me, float width) {
		Float ratio = me.getAspectRatio();
    	// The aspect ratio is width over height: with ratio 2 and width 400, the preferred height
    	// is 200. Without a known width or a ratio, the base height is returned.
    	return width != -1 && ratio != null ? width / ratio : getBaseHeight();
	}

	@Override
	public float computePrefWidth(ParentWidget me, float height) {
		Float ratio = me.getAspectRatio();
        return height != -1 && ratio != null ? ratio * height : getBaseWidth();
	}

	@Override
	public void layoutChildren(ParentWidget me) {
		final List<Widget> managed = me.getManagedChildren();
		final float ow = getBaseWidth();
		final float oh = getBaseHeight();
		// E.g. a 200x200 base in a 400x300 parent gives dx 2 and dy 1.5.
		final float dx = me.width() / ow;
		final float dy = me.height() / oh;
		for (int i = 0; i < managed.size(); i++) {
			Widget w = managed.get(i);
			layoutChild(w, ow, oh, dx, dy);
		}
	}
	
	protected void layoutChild(Widget child, float ow, float oh, float dx, float dy) {
		// Preferred width is asked at the base height and preferred height at the base width. With
		// dx 2 and dy 1.5, a child of preferred size 50x20 at (10, 10) becomes 100x30 at (20, 15).
		final float nw = child.prefWidth(oh) * dx;
		final float nh = child.prefHeight(ow) * dy;
		final float nx = child.getLayoutX() * dx;
		final float ny = child.getLayoutY() * dy;

		child.resize(nw, nh);
		child.relocate(nx, ny);
	}

}

/*
 * Displays RTFData as a control: the content is laid out to the widget width, scaled according to
 * a SizeFit, painted once into an offscreen G2D cache, and that cache image is drawn at an
 * alignment offset on each paint. setContent, resize and setup changes go through requestUpdate,
 * which drops the layout. Alignment and fit changes only set needRender. Hit testing maps widget
 * coordinates back into layout coordinates using the offsets and scales of the last render.
 */
package com.bralevo.ngm.uicore.widget.rtf;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.SizeFit;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.ngm.uicore.widget.rtf.layout.Box;
import com.bralevo.ngm.uicore.widget.rtf.parsers.RTFParser;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import playn.core.Image;

public class RTFText extends Control {

	/**
	 * content is the source document; layout is built lazily from it by relayout and dropped by
	 * requestUpdate.
	 */
	private RTFData content;
	private Box layout;

	private Pos alignment = Pos.TOP_LEFT;
	private boolean needRender = true;
	private G2D cache;

	/**
	 * Top-left position of the cache image inside the widget. contentX and contentY also subtract
	 * it.
	 */
	private float hOfs = 0;
	private float vOfs = 0;

	/**
	 * Any fit invalidation marks the text for re-render, so changing fit settings repaints without
	 * rebuilding the layout.
	 */
	private final SizeFit fit = new SizeFit() {
		@Override
		protected void invalidate() {
			super.invalidate();
			RTFText.this.requestRender();
		}
	};

	private float layoutWidth = -1;

	private Point2D contentSize = new Point2D();
	private Point2D cacheSize = new Point2D();
	// scale computed in relayout() and used in render()
	private Point2D scales = new Point2D();
	/**
	 * Copy of scales taken when the cache was drawn. It keeps contentX and contentY matching the
	 * drawn image even after a later relayout, for example from computePrefHeight, changes scales.
	 */
	private Point2D renderScales = new Point2D();

	public RTFText() {
	}

	public RTFText(RTFData content) {
	    setContent(content);
    }

	@Override
	public void setup(JMObject<JMNode> cfg) {
		// The parser is resolved first so that the content is parsed with it. A value content is
		// passed to Resources.getText and the returned text is parsed; any other node is parsed
		// directly.
		super.setup(cfg);
        RTFParser parser = null;
        if (cfg.contains(CFG.PARSER)) {
            parser = RTFData.getParser(cfg.get(CFG.PARSER));
        }
		if (cfg.contains(CFG.CONTENT)) {
            RTFParser p;
            if (parser == null) {
                p = RTFData.getDefaultParser();
            } else {
                p = parser;
            }
            JMNode content = cfg.get(CFG.CONTENT);
            if (JMHelper.isValue(content)) {
                setContent(p.parse(Resources.getText(JMHelper.asValue(content).asText(""))));
            } else {
                setContent(p.parse(content));
            }
		}
		if (cfg.contains(CFG.ALIGNMENT)) {
			// TOP_LEFT is the fallback handed to Pos.parse.
			setAlignment(Pos.parse(cfg.getString(CFG.ALIGNMENT), Pos.TOP_LEFT));
		}
        if (cfg.contains(CFG.SIZE_FIT)) {
            getFit().setup(JMM.toObject(cfg.get(CFG.SIZE_FIT)));
        }
    }

    public void setHTML(String text) {
        setContent(RTFData.getParser("html").parse(text));
    }

    public void setContent(RTFData data) {
        this.content = data;
        requestUpdate();
    }

    public void requestRender() {
        needRender = true;
    }

    /**
     * Clearing layout makes relayout call createLayout again, which re-merges styles.
     */
    public void requestUpdate() {
        layout = null;
        layoutWidth = -1;
        requestRender();
        requestLayout();
    }

    @Override
	protected void onResize() {
        super.onResize();
		requestUpdate();
	}

    @Override
    public Bias getContentBias() {
        // Height depends on the given width, as computePrefHeight(width) does.
        return Bias.LANDSCAPE;
    }

    public Pos getAlignment() {
        return alignment;
    }

    public void setAlignment(Pos alignment) {
        this.alignment = alignment;
        requestRender();
    }

    public SizeFit getFit() {
        return fit;
    }

    @Override
	protected float computePrefHeight(float width) {
        // An unspecified width of -1 is laid out as 0.
        if (width == -1) width = 0;
        float layoutHeight;
        if (!relayout(width)) {
            layoutHeight = 0;
        } else {
            // Example of proportional fit: if fit.baseWidth(width) is 400, the layout is 200 high
            // and the width is 200, then ratio = 2 and ch = 100. Since 100 < 200, a shrinking fit
            // returns 100, otherwise 200 stays.
            layoutHeight = MathUtils.iceil(layout.height());
            if (fit.isEnabled()) {
                if (fit.isProportional()) {
                    float ratio = fit.baseWidth(width) / layoutHeight;
                    float ch = width / ratio;
                    layoutHeight = ch < layoutHeight ?
                            fit.isShrink() ? ch : layoutHeight :
                            fit.isGrow() ? ch : layoutHeight;
                } else {
                    // With a non-proportional growing fit, MAX_VALUE lets the parent grant any
                    // height.
                    layoutHeight = fit.isGrow() ? Float.MAX_VALUE : layoutHeight;
                }
            }
        }
		return layoutHeight;
    }

    @Override
	protected float computeMaxHeight(float width) {
		return computePrefHeight(width);
    }

    /**
     * Lays out at the fit's base size, then fit.compute turns the widget size into the displayed
     * content size. scales is displayed size over laid-out size, and cacheSize is that size
     * clipped to the widget and rounded up. Example: layout 600×200 and contentSize left at
     * 300×100 give scales 0.5, 0.5 and a 300×100 cache.
     */
    protected boolean relayout(float width) {
        boolean relaid = false;
        if (content != null && layoutWidth != width) {
			if (layout == null) {
				layout = content.createLayout();
			}
            float height = height();
            float lw = fit.baseWidth(width);
            float lh = fit.baseHeight(height);
			layout.layout(0, 0, lw, lh);
			float tw = layout.width();
			float th = layout.height();

            contentSize.set(width, height);
            fit.compute(contentSize, tw, th);
            // final scales to apply in render
            scales.set(contentSize.x() / tw, contentSize.y() / th);
            cacheSize.set(MathUtils.iceil(Math.min(contentSize.x(), width)), MathUtils.iceil(Math.min(contentSize.y(), height)));
            relaid = true;
        }
        return relaid;
    }

    protected void render() {
		// When nothing needs rendering or relayout does no work, the cache from the previous
		// render is reused unchanged.
		if (needRender && relayout(width())) {
			renderScales.set(scales);
			Pos align = getAlignment();
            hOfs = snapPos(align.getHpos().offset(width(), cacheSize.x()));
            vOfs = snapPos(align.getVpos().offset(height(), cacheSize.y()));
			cache = getCache((int) cacheSize.x(), (int) cacheSize.y());
			// State is saved before the scale is set and restored after the repaint, so the scale
			// does not carry into the next render. clear removes pixels left from the previous
			// content.
			G2DState state = cache.save();
			cache.clear();
			state.transform().setScale(scales.x(), scales.y());
			layout.repaint(cache, 0, 0);
			cache.restore();
			needRender = false;
		}
	}

    @Override
	public void paint(G2D g2d) {
		// Rendering happens lazily inside paint. Until a render succeeds the cache is null and
		// nothing is drawn.
		super.paint(g2d);
		render();
		if (cache != null) {
			Image img = cache.getImage();
            g2d.drawImage(img, hOfs, vOfs);
		}
	}

	/**
	 * Created on first use at w×h and resized to the requested size on every later call.
	 */
	private G2D getCache(int w, int h) {
		if (cache == null) {
			cache = G2D.createCache(w, h);
		} else {
			cache.resize(w, h);
		}
		return cache;
	}

	public Box getRTFLayout() {
		return layout;
	}

    /**
     * Example: hOfs 10, render scale 0.5 and pos 60 give (60 - 10) / 0.5 = 100 in layout space.
     */
    public float contentX(float pos) {
        return (pos - hOfs) / renderScales.x();
    }

    public float contentY(float pos) {
        return (pos - vOfs) / renderScales.y();
    }

    public List<Box> searchBox(float x, float y) {
        Box layout = getRTFLayout();
        // With no layout, the shared empty list is returned; it is never written because the
        // visitor overload skips the lookup when layout is null.
        List<Box> list = layout == null ? Collections.<Box>emptyList() : new ArrayList<Box>();
        searchBox(x, y, list);
        return list;
    }

    public final void searchBox(float x, float y, List<Box> target) {
        searchBox(x, y, new BoxCollector(target));
    }

    public void searchBox(float x, float y, BoxCollector visitor) {
        Box layout = getRTFLayout();
        if (layout != null) {
            // The same collector is reused: its x and y are replaced by the point converted into
            // layout space before the lookup.
            layout.lookup(visitor.setX(contentX(x)).setY(contentY(y)));
        }
    }

    /**
     * Adds each visited box whose hitTest passes at (x, y) and always returns CONTINUE, so every
     * visited box is checked. init empties the list it was given.
     */
    public static class BoxCollector implements Visitor.Collector<Box, List<Box>> {

        private float x;
        private float y;
        private List<Box> list;

        public BoxCollector(List<Box> list) {
            this.list = list;
        }

        public BoxCollector() {
            this(new ArrayList<Box>());
        }

        public float getX() {
            return x;
        }

        public BoxCollector setX(float x) {
            this.x = x;
            return this;
        }

        public float getY() {
            return y;
        }

        public BoxCollector setY(float y) {
            this.y = y;
            return this;
        }

        @Override
        public void init() {
            list.clear();
        }

        @Override
        public List<Box> getResult() {
            return list;
        }

        @Override
        public Visitor.Result visit(Box item) {
            if (item.hitTest(x, y)) {
                list.add(item);
            }
            return Visitor.Result.CONTINUE;
        }

    }
	/**
	 * Keys read by setup; Fit nests the SizeFit keys used under "size-fit".
	 */
	public interface CFG extends Region.CFG {
		String ALIGNMENT = "alignment";
		String CONTENT = "content";
		String PARSER = "parser";
        String SIZE_FIT = "size-fit";
		interface Fit extends SizeFit.CFG {}
	}

}

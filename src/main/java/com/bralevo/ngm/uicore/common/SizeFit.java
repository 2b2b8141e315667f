/*
 * Fits a content size into a container size, controlled by grow, shrink and proportional bits held
 * in one mask, with an optional base size and a Bias that picks the scale factor when proportions
 * are kept. Every setter calls invalidate only when its value actually changes. setup and set
 * apply their batch of fields between setNotificationsEnabled(false) and
 * setNotificationsEnabled(true). compute first clamps the container size by the grow and shrink
 * bits, then rescales the content uniformly if proportional is set.
 */
package com.bralevo.ngm.uicore.common;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.binding.ObservableBase;

public class SizeFit extends ObservableBase {

	public interface CFG {
		String GROW = "grow";
		String SHRINK = "shrink";
		String PROPORTIONAL = "proportional";
		String BASE = "base";
		String BIAS = "bias";

	}

	/**
	 * Bit flags combined in fitMask; the default mask has only the proportional bit set.
	 */
	public static final int MASK_PROPORTIONAL = 0x01;
	public static final int MASK_GROW = 0x02;
	public static final int MASK_SHRINK = 0x04;

	private Bias bias = Bias.FILLIN;

	/**
	 * A value of -1 on an axis means no base size, and baseWidth or baseHeight then fall back to
	 * the caller's value.
	 */
	private final IPoint2D base = new Point2D(-1, -1);
	/**
	 * Live read-only view returned by getBase in place of the mutable base, whose changes go
	 * through setBase and its invalidation.
	 */
	private final IPoint2D basePublic = new Point2D.ImmutableWrapper(base);

	private int fitMask = MASK_PROPORTIONAL;

	public void setup(JMObject<JMNode> cfg) {
		setNotificationsEnabled(false);
		if (cfg.contains(CFG.GROW)) {
			setGrow(cfg.getBoolean(CFG.GROW, false));
		}
		if (cfg.contains(CFG.SHRINK)) {
			setShrink(cfg.getBoolean(CFG.SHRINK, false));
		}
		if (cfg.contains(CFG.PROPORTIONAL)) {
			setProportional(cfg.getBoolean(CFG.PROPORTIONAL, false));
		}
		if (cfg.contains(CFG.BASE)) {
			IPoint2D tfb = JMM.point2D(cfg.get(CFG.BASE));
			setBase(tfb.x(), tfb.y());
		}
		if (cfg.contains(CFG.BIAS)) {
			setBias(Bias.parse(cfg.getString(CFG.BIAS), Bias.FILLIN));
		}
		setNotificationsEnabled(true);
	}

	public void set(SizeFit proto) {
		setNotificationsEnabled(false);
		setMask(proto.getMask());
		setBias(proto.getBias());
		setBase(proto.getBase());
		setNotificationsEnabled(true);
	}

	public void setMask(int mask) {
		if (fitMask != mask) {
			fitMask = mask;
			invalidate();
		}
	}

	public int getMask() {
		return fitMask;
	}

	public boolean isEnabled() {
		// True only when the grow or shrink bit is set: mask 1 (proportional alone) and mask 0
		// count as disabled, while mask 3 (proportional plus grow) is enabled.
		return getMask() > MASK_PROPORTIONAL;
	}

	public boolean isGrow() {
		return (getMask() & MASK_GROW) != 0;
	}

	public void setGrow(boolean value) {
		setMask(value ? getMask() | MASK_GROW : getMask() & ~MASK_GROW);
	}

	public boolean isShrink() {
		return (getMask() & MASK_SHRINK) != 0;
	}

	public void setShrink(boolean value) {
		setMask(value ? getMask() | MASK_SHRINK : getMask() & ~MASK_SHRINK);
	}

	public boolean isProportional() {
		return (getMask() & MASK_PROPORTIONAL) != 0;
	}

	public void setProportional(boolean value) {
		setMask(value ? getMask() | MASK_PROPORTIONAL : getMask() & ~MASK_PROPORTIONAL);
	}

	public Bias getBias() {
		return bias;
	}

	public void setBias(Bias bias) {
		if (this.bias != bias) {
			this.bias = bias;
			invalidate();
		}
	}

	public IPoint2D getBase() {
		return basePublic;
	}

	protected IPoint2D getBaseInternal() {
		return base;
	}

	public void setBase(float width, float height) {
		if (!base.equals(width, height)) {
			base.set(width, height);
			invalidate();
		}
	}

	public void setBase(IPoint2D base) {
		setBase(base.x(), base.y());
	}

	public float baseWidth(float width) {
		float base = getBaseInternal().x();
		// Exact comparison with the -1 marker, e.g. base (-1, 300) returns the given width but a
		// height of 300.
		return base != -1 ? base : width;
	}

	public float baseHeight(float height) {
		float base = getBaseInternal().y();
		return base != -1 ? base : height;
	}

	public void compute(IPoint2D size, float wContent, float hContent) {
		float wContainer = size.x();
		float hContainer = size.y();

		// With fitting disabled, or a container already equal to the content size, the content
		// size is reported unchanged.
		if (!isEnabled() || (wContainer == wContent && hContainer == hContent)) {
			size.set(wContent, hContent);
			return;
		}

		// Without shrink the result can't fall below the content, and without grow it can't exceed
		// it, e.g. content 100x50 in a 200x80 container with grow only stays 200x80.
		if (!isShrink()) {
			wContainer = Math.max(wContainer, wContent);
			hContainer = Math.max(hContainer, hContent);
		}

		if (!isGrow()) {
			wContainer = Math.min(wContainer, wContent);
			hContainer = Math.min(hContainer, hContent);
		}

		// Continuing that example: sw = 2 and sh = 1.6, Bias.compute picks the factor, and a
		// factor of 1.6 gives 160x80. A zero content width or height makes sw or sh infinite or
		// NaN under float division.
		if (isProportional()) {
			float sw = wContainer / wContent;
			float sh = hContainer / hContent;
			float scaleFactor = getBias().compute(sw, sh);
			wContainer = (wContent * scaleFactor);
			hContainer = (hContent * scaleFactor);
		}

		size.set(wContainer, hContainer);
	}

}

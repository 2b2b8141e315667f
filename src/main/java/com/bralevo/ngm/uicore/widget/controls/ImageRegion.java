/*
 * Draws a slice graphic as a region's background and sizes the region from that slice. The slice
 * starts as Slice.EMPTY and is replaced through setSlice or the "slice" config entry, which is
 * resolved through Resources. Each accepted change invalidates the render cache and requests
 * layout, so the preferred, minimum and aspect-ratio queries are rerun against the new slice.
 * paint draws the slice over the full widget size, and destroy releases the slice image before the
 * base teardown.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Region;

/**
 * A class that implements {@link Region} and provides slice-graphic as its background.
 * Its size methods return the size of the slice.
 * <br>See:
 * <br>{@link Slice}
 * <br>{@link Region}
 * <br>{@link Widget}
 */
public class ImageRegion extends Region {

    private Slice slice = Slice.EMPTY;

    public ImageRegion() {
        setAspectRatio(-1);
    }

    public ImageRegion(Slice slice) {
        this();
        // setSlice ignores null, so passing null here leaves the region on Slice.EMPTY.
        setSlice(slice, true);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Without a slice entry the region keeps Slice.EMPTY and only logs a warning; false is
        // passed, so the aspect ratio set during construction is kept.
        if (cfg.isValue(CFG.SLICE)) {
            setSlice(Resources.slice(cfg.getString(CFG.SLICE)), false);
        } else warn("Slice config param is required");
    }

    public Slice getSlice() {
        return slice;
    }

    public void setSlice(Slice image, boolean updateRatio) {
        // A null argument or the same instance is ignored, so null can never replace the current
        // slice and a repeated set causes no cache invalidation or layout pass.
        if (slice != image && image != null) {
            slice = image;
            if (updateRatio) {
                setAspectRatio(-1);
            }
            invalidateCache();
            requestLayout();
        }
    }

    @Override
    public Float computeAspectRatio() {
        Slice s = getSlice();
        if (s == null) {
            return null;
        }
        // ratio of the slice content without its insets
        Insets i = s.getInsets();
        // Example: a 100x50 slice whose insets add up to 20 horizontally and 10 vertically gives
        // (100-20)/(50-10) = 80/40 = 2.0.
        return (s.width() - i.width()) / (s.height() - i.height());
    }

    @Override
    public Bounds getGraphicBounds(Widget.GBType type) {
        Bounds bounds = super.getGraphicBounds(type);
        if (type.isApplicable(this)) {
            // The slice's graphic bounds are computed against the region's own local box at origin
            // 0,0 and then merged into the inherited bounds.
            final Bounds lb = new Bounds(0, 0, width(), height());
            bounds.merge(getSlice().getGraphicBounds(lb));
        }
        return bounds;
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        g2d.drawSlice(getSlice(), width(), height());
    }

    @Override
    public void destroy() {
        // The slice's image is released before the base destroy runs.
        if (getSlice() != null) {
            getSlice().releaseImage();
        }
        super.destroy();
    }

    @Override
    protected float computePrefWidth(float height) {
        // The preferred size is the slice's full size, insets included, and it ignores the size
        // passed in for the other axis.
        return getSlice().width();
    }

    @Override
    protected float computePrefHeight(float width) {
        return getSlice().height();
    }

    @Override
    protected float computeMinWidth(float height) {
        return getSlice().getMinWidth();
    }

    @Override
    protected float computeMinHeight(float width) {
        return getSlice().getMinHeight();
    }

    public interface CFG extends Region.CFG {
        String SLICE = "slice";
    }
}

/*
 * Describes a rectangular frame cut from an image: where it sits in the texture (pos plus original
 * size), the size it is drawn at, border and insets, flip, rotation and offset. setup fills these
 * from a config node and getConfig writes part of them back. The image is pulled lazily from the
 * source resource, and its load callback and the geometry setters call invalidate, which drops the
 * cached UV map and requests a repaint. Cached sub-image and UV values are rebuilt on demand after
 * a setter clears them. getRgb maps a drawn pixel back through scale, offset, rotation and flip to
 * sample the texture.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.FlipDir;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.RadialDir;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import playn.core.Image;
import playn.core.util.Callback;

public class Slice {

	private static final Log logger = Logger.getLogger(Slice.class);

	/**
	 * Shared Empty instance: always ready, 1x1, backed by G2D.emptyImage().
	 */
	public static final Slice EMPTY = new Empty();

	/**
	 * Keys read by setup; getConfig writes back only image, pos, size, border and insets.
	 */
	public interface CFG {
		String IMAGE = "image", SIZE = "size", POS = "pos",
			BORDER = "border", INSETS = "insets", FLIP = "flip", ROTATION = "rotation",
			OFFSET = "offset", SIZEDST = "size-dst", MIRROR = "mirror";
	}

	private ImageResource source;

	private String id;
	/**
	 * pos is the frame's top-left in the texture, sizeSrc the area taken from the texture, and
	 * size the size the frame is drawn at; the two sizes differ only when size-dst is configured.
	 */
	private Point2D
			pos = new Point2D(0, 0),
			size = new Point2D(1, 1),
			sizeSrc = new Point2D(1, 1);

	/**
	 * Kept in step with border by setBorder: true only for a non-empty border.
	 */
	private boolean isBorder = false;
	private Insets border = Insets.EMPTY;
	private Insets insets = Insets.EMPTY;
	private Point2D offset = new Point2D(0, 0);
	private FlipDir flip = null;
	private RadialDir rotation = null;

	private boolean isBorderCache = false;

	/**
	 * Filled by getUvMap and cleared by invalidate. The two tables hold four unit-square corners
	 * as (u, v) pairs; the rotated table starts one corner later and serves both rotation
	 * directions.
	 */
	private float[] uvMap = null;
	private static final float[] uvRotate = new float[]{1, 0, 1, 1, 0, 1, 0, 0},
			uvNoRotate = new float[]{1, 1, 0, 1, 0, 0, 1, 0};

	private Image image;
	private Image.Region subimage;
	private Throwable error;

	public Slice() {
	}

	/**
	 * Copies through the setters, so pos and size are copied into this slice's own points and the
	 * same range checks apply; offset is not copied.
	 */
	public Slice(Slice proto) {
		setOriginalImage(proto.getOriginalImage());
		setOriginalSize(proto.getOriginalSize());
		setBorder(proto.getBorder());
		setInsets(proto.getInsets());
		setId(proto.getId());
		setSource(proto.getSource());
		setPos(proto.pos());
		setSize(proto.size());
		setFlip(proto.getFlip());
		setRotation(proto.getRotation());
	}

	/**
	 * Original and drawn size start equal, so the frame is drawn unscaled.
	 */
	public Slice(Image image, int x, int y, int width, int height) {
		setOriginalImage(image);
		setPos(x, y);
		setOriginalSize(width, height);
		setSize(width, height);
	}

	public Slice(Image image, int width, int height) {
		this(image, 0, 0, width, height);
	}

	/**
	 * Problems are logged, not thrown: an unknown image leaves the source unset, and a missing
	 * size keeps the 1x1 default. Invalid pos or size still throws from the setters.
	 */
	public Slice setup(JMObject<JMNode> cfg) {
		if (cfg.contains(CFG.IMAGE)) {
			String imgId = cfg.getString(CFG.IMAGE, null);
			ImageResource img = Resources.image(imgId);
			if (img != null) {
				setSource(img);
			} else {
				logger.error("Can't setup slice #" + getId() + ", image #" + imgId + " not found");
			}
		}

		if (!cfg.contains(CFG.SIZE)) {
			logger.error("Invalid slice config detected. Slice #" + getId() + ", " + CFG.SIZE + " param is required");
		}

		if (cfg.contains(CFG.POS)) {
			setPos(JMM.point2D(cfg.get(CFG.POS)));
		}
		if (cfg.contains(CFG.SIZE)) {
			IPoint2D s = JMM.point2D(cfg.get(CFG.SIZE));
			setSize(s);
			setOriginalSize(s);
		}
		// Read after size, so it replaces only the drawn size while the original size stays as
		// configured.
		if (cfg.contains(CFG.SIZEDST)) {
			setSize(JMM.point2D(cfg.get(CFG.SIZEDST)));
		}

		if (cfg.contains(CFG.BORDER)) {
			setBorder(new Insets(cfg.get(CFG.BORDER)));
		}

		if (cfg.contains(CFG.INSETS)) {
			setInsets(new Insets(cfg.get(CFG.INSETS)));
		}

		if (cfg.contains(CFG.FLIP)) {
			setFlip(FlipDir.parse(cfg.getString(CFG.FLIP), null));
		}

		if (cfg.contains(CFG.ROTATION)) {
			setRotation(RadialDir.parse(cfg.getString(CFG.ROTATION), null));
		}

		if (cfg.contains(CFG.OFFSET)) {
			offset.set(JMM.point2D(cfg.get(CFG.OFFSET)));
		}

		// Handled last, so a valid mirror value overrides flip: LANDSCAPE becomes FlipDir.Y, any
		// other orientation FlipDir.X.
		if (cfg.contains(CFG.MIRROR)) {
			logger.warn("!!! '" + CFG.MIRROR + "' slice config parameter is DEPRECATED AND WILL BE REMOVED. Use '" + CFG.FLIP + "' instead, valid values for flip are null, X, Y, XY.");
			Orientation o = Orientation.parse(cfg.getString(CFG.MIRROR), null);
			if (o != null) {
				setFlip(o == Orientation.LANDSCAPE ? FlipDir.Y : FlipDir.X);
			}
		}
		return this;
	}

	/**
	 * Returns null until the image is ready. Example: texture 256x128, pos (64,32), original size
	 * 32x16, no rotation: the first corner gives u = (32+64)/256 = 0.375 and v = (16+32)/128 =
	 * 0.375.
	 */
	private float[] calculateUV() {
		float[] uv = null;
		if (getOriginalImage().isReady()) {
			float
					x = x(),
					y = y();
			IPoint2D originalSize = getOriginalSize();
			float
					w = originalSize.x(),
					h = originalSize.y();

				Image texture = getOriginalImage();
				uv = new float[8];
				float
						wr = 1f / texture.width(),
						hr = 1f / texture.height();

				float[] uvRotate;
				if (getRotation() != null) {
					uvRotate = Slice.uvRotate;
				} else {
					uvRotate = uvNoRotate;
				}

				for (int i = 0; i < uv.length; i += 2) {
					uv[i] = (uvRotate[i] * w + x) * wr;
					uv[i + 1] = (uvRotate[i + 1] * h + y) * hr;
				}
			
		}
		return uv;
	}

	public float[] getUvMap() {
		// A null result is not cached, so the map is retried on each call until the image is
		// ready.
		if (uvMap == null) {
			uvMap = calculateUV();
		}
		return uvMap;
	}

	/**
	 * builds json from current state of this slice
	 *
	 * @return json configuration
	 */
	public JMNode getConfig() {
		JMBasicObject<JMNode> cfg = new JMBasicObject<>();
		if (getSource() != null) {
			if (getSource().getId() != null) {
				cfg.put(CFG.IMAGE, getSource().getId());
			} else {
				logger.warn("Source ImageResource id is null");
			}
		} else {
			logger.warn("Undefined Source");
		}
		// Defaults are skipped: pos at the origin and a 1x1 size. The size written is the drawn
		// size, so setup reading this back sets both sizes to it; flip, rotation and offset are
		// not written.
		if (x() != 0 || y() != 0) {
			cfg.put(CFG.POS, JMM.jmNode(pos()));
		}
		if (width() != 1 || height() != 1) {
			cfg.put(CFG.SIZE, JMM.jmNode(size()));
		}
		if (isBorder()) {
			cfg.put(CFG.BORDER, Insets.strValue(border));
		}
		// Insets are compared to Insets.EMPTY by identity.
		if (getInsets() != null && getInsets() != Insets.EMPTY) {
			cfg.put(CFG.INSETS, Insets.strValue(getInsets()));
		}
		return cfg;
	}

	/**
	 * Returns the live point; changing it directly skips the subimage reset and invalidate.
	 */
	public IPoint2D getOriginalSize() {
		return sizeSrc;
	}

	public void setOriginalSize(IPoint2D size) {
		setOriginalSize(size.x(), size.y());
	}

	public void setOriginalSize(float w, float h) {
		sizeSrc.set(w, h);
		// Forces getSubImage to cut the region again from the new original size.
		subimage = null;
		invalidate();
	}

	public Point2D offset() {
		return offset;
	}

	/**
	 * Flip enum replaces the deprecated mirror property and contains actual possible flip directions.
	 * @param flip null | FlipDir.X | FlipDir.Y | FlipDir.XY
	 */
	public void setFlip(FlipDir flip) {
		this.flip = flip;
	}

	public FlipDir getFlip() {
		return flip;
	}

	public void setRotation(RadialDir rotation) {
		this.rotation = rotation;
	}

	public RadialDir getRotation() {
		return rotation;
	}

	/**
	 * Never returns null: loads from the source when no image is set and falls back to
	 * G2D.emptyImage().
	 */
	public Image getOriginalImage() {
		if (image == null && getSource() != null) {
			setOriginalImage(getSource().image());
		}
		return image == null ? G2D.emptyImage() : image;
	}

	/**
	 * Replacing the image resets the cut region and any recorded error. Every call adds a new
	 * callback, which invalidates on success and stores the error on failure.
	 */
	public void setOriginalImage(Image image) {
		this.image = image;
		subimage = null;
		error = null;
		if (image != null) {
			image.addCallback(new Callback<Image>() {
				@Override
				public void onSuccess(Image image) {
					invalidate();
				}

				@Override
				public void onFailure(Throwable err) {
					logger.error("Can't create slice '" + getId() + "', image load failed", err);
					error = err;
					invalidate();
				}
			});
		}
	}

	public boolean isReady(){
		return getOriginalImage() != null && getOriginalImage().isReady();
	}

	public boolean hasError() {
		return error != null;
	}

	public Throwable getError() {
		return error;
	}

	public Image getImage() {
		return getSubImage();
	}

	protected Image getSubImage() {
		if (subimage == null) {
			// Cut from pos and the original size, not the drawn size.
			subimage = getOriginalImage().subImage(x(), y(), getOriginalSize().x(), getOriginalSize().y());
		}
		return subimage;
	}

	protected void invalidate() {
		uvMap = null;
		// Both branches request the same repaint.
		if (hasError()) {
			Stage.requestForceRepaint();
		} else {
			Stage.requestForceRepaint();
		}
	}

	/**
	 * After release, the next getOriginalImage call asks the source for a new image.
	 */
	public void releaseImage() {
		if (image != null) {
			image.clearTexture();
		}
		setOriginalImage(null);
		if (getSource() != null) {
			Resources.releaseImage(getSource().getUrl());
		}
	}

	public boolean isBorder() {
		return isBorder;
	}

	public Insets getBorder() {
		return border;
	}

	public void setBorder(Insets border) {
		this.border = border;
		// border must be non-null, since isEmpty is called on it.
		isBorder = !border.isEmpty();
	}

	public Insets getInsets() {
		return insets;
	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	public boolean isBorderCache() {
		return isBorderCache;
	}

	public IPoint2D pos() {
		return pos;
	}

	public float x() {
		return pos().x();
	}

	public float y() {
		return pos().y();
	}

	public void setPos(IPoint2D point) {
		setPos(point.x(), point.y());
	}

	public void setPos(float x, float y) {
		// Negative texture coordinates are rejected; the value is stored only after the check
		// passes.
		if (x < 0 || y < 0) {
			throw new IllegalArgumentException(this + " Slice frame pos can't be negative");
		}
		pos.set(x, y);
		subimage = null;
		invalidate();
	}

	public IPoint2D size() {
		return size;
	}

	public float width() {
		return size().x();
	}

	public float height() {
		return size().y();
	}

	public void setSize(IPoint2D p) {
		setSize(p.x(), p.y());
	}

	public void setSize(float x, float y) {
		// Sizes below 1 are rejected, which also keeps getRgb's scale divisions away from zero.
		if (x < 1 || y < 1) {
			throw new IllegalArgumentException(this + " Slice frame size must be greater than 0");
		}
		size.set(x, y);
		invalidate();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}


	public ImageResource getSource() {
		return source;
	}

	public void setSource(ImageResource source) {
		this.source = source;
	}

	/**
	 * Grows the content region outward so the insets fall outside it, scaled like the content.
	 * Example: width 20, insets left 2 and right 2, region 32 wide: ax = 32/16 = 2, x = minX - 4,
	 * w = 32 + 8 = 40. width() must exceed the insets' width.
	 */
	public Bounds getGraphicBounds(Bounds region) {
		Insets ins = getInsets();
		float
				iw = ins.width(),
				ax = region.width() / (width() - iw),
				x = region.minX() - ins.left() * ax,
				w = region.maxX() - region.minX() + iw * ax;
		float
				ih = ins.height(),
				ay = region.height() / (height() - ih),
				y = region.minY() - ins.top() * ay,
				h = region.maxY() - region.minY() + ih * ay;

		return region.setFrame(x, y, w, h);
	}

	/**
	 * updates x and width properties of passed bounds object for graphics calculations
	 *
	 * @param region
	 */
	public void updateGraphicBoundsXW(Bounds region) {
		// Same math as the x half of getGraphicBounds; keep the two in step.
		Insets ins = getInsets();
		float
				iw = ins.width(),
				ax = region.width() / (width() - iw),
				x = region.minX() - ins.left() * ax,
				w = region.maxX() - region.minX() + iw * ax;
		region.setFrameXW(x, w);
	}

	/**
	 * updates y and height properties of passed bounds object for graphics calculations
	 *
	 * @param region
	 */
	public void updateGraphicBoundsYH(Bounds region) {
		// Same math as the y half of getGraphicBounds; keep the two in step.
		Insets ins = getInsets();
		float
				ih = ins.height(),
				ay = region.height() / (height() - ih),
				y = region.minY() - ins.top() * ay,
				h = region.maxY() - region.minY() + ih * ay;
		region.setFrameYH(y, h);
	}


	public float getMinWidth() {
		// One pixel of content plus the border beyond the insets; plain 1 when there is no border.
		return isBorder() ? 1 + (getBorder().width() - getInsets().width()) : 1;
	}

	public float getMinHeight() {
		return isBorder() ? 1 + (getBorder().height() - getInsets().height()) : 1;
	}

	/**
	 * One-element buffer reused by every getRgb call.
	 */
	private int[] tmpRGBArray;

	/**
	 * Returns null for coordinates outside the drawn size or while the image is missing or failed.
	 */
	public Integer getRgb(int x, int y) {
		if (!isReady() || hasError() || x < 0 || y < 0 || x >= width() || y >= height()) {
			return null;
		}
		if (tmpRGBArray == null) {
			tmpRGBArray = new int[1];
		}

		IPoint2D original = getOriginalSize(),
				size = size();
		IPoint2D offset = offset();
		float
				sx = original.x() / size.x(),
				sy = original.y() / size.y();

		// Scales the drawn pixel into original-size space. Example: original 10x10, size 20x20,
		// zero offset, x = 15 gives dx = 7.5, truncated to 7 at the read.
		float dx = (x - offset.x()) * sx, dy = (y - offset.y()) * sy;
		// This range check uses the unrotated coordinates.
		if (dx < 0 || dx >= original.x() || dy < 0 || dy >= original.y()) return null;

		// rotation
		RadialDir rotation = getRotation();
		if (rotation != null) {
			// Rotation swaps the axes and recomputes from raw x and y, without the offset.
			sx = original.x() / size.y();
			sy = original.y() / size.x();
			switch (rotation) {
				case CLOCKWISE:
					// Example: original 10x20, size 20x10, so sx = sy = 1; x = 3, y = 2 gives dx =
					// 10 - 1 - 2 = 7 and dy = 3.
					dx = original.x() - 1 - y * sx;
					dy = x * sy;
					break;
				case COUNTERCLOCKWISE:
					dx = y * sx;
					dy = original.y() - 1 - x * sy;
					break;
			}
		}
		// flip
		FlipDir flip = getFlip();
		if (flip != null) {
			// Flips mirror within the original size, after rotation.
			switch (flip) {
				case X:
					dx = original.x() - 1 - dx;
					break;
				case Y:
					dy = original.y() - 1 - dy;
					break;
				case XY:
					dx = original.x() - 1 - dx;
					dy = original.y() - 1 - dy;
					break;
			}
		}
		getImage().getRgb((int) dx, (int) dy, 1, 1, tmpRGBArray, 0, 1);
		return tmpRGBArray[0];
	}

	@Override
	public String toString() {
		return JMM.format(getConfig());
	}

	/**
	 * Overrides image access to G2D.emptyImage() and reports ready with a fixed 1x1 size;
	 * releaseImage does nothing.
	 */
	public static class Empty extends Slice {

		@Override
		public Image getOriginalImage() {
			return G2D.emptyImage();
		}

		@Override
		protected Image getSubImage() {
			return G2D.emptyImage();
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void releaseImage() {
		}

		@Override
		public float width() {
			return 1;
		}

		@Override
		public float height() {
			return 1;
		}
	}

}

package com.bralevo.ngm.uicore.widget.custom.spriteparticles;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.controls.Control;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers.BaseInfluencerFactory;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers.Influencer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers.InfluencerFactory;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.DefaultParticleRenderer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.render.ParticleRenderer;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.values.RandomRange;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class SpriteParticles extends Control {
	private static Random random = new Random();

	public interface CFG extends Region.CFG {

		String COUNT = "count";
		String BIRTHRATE = "birthrate";
		String TEXTURE = "texture";
		String TEXTURE_SIZE = "texture-size";
		String TEXTURE_START_FRAME = "texture-start-frame";

		String LIFETIME = "lifetime";
		String ANGLE_RANGE = "angle-range";
		String X_RANGE = "x-range";
		String Y_RANGE = "y-range";
		String SPEED_RANGE = "speed-range";
		String SCALE_RANGE = "scale-range";
		String ROTATION_RANGE = "rotation-range";
		String GRAVITY = "gravity";

		String PARTICLE_RENDERER = "particle-renderer";
		String INFLUENCERS = "influencers";
	}

	public static final int DEFAULT_PARTICLE_AMOUNT = 100;

	public enum State {
		RUNNING, PAUSED, STOPPING, STOPPED;

		public boolean isRunning() {
			return this == RUNNING;
		}

		public boolean isPaused() {
			return this == PAUSED;
		}

		public boolean isStopping() {
			return this == STOPPING;
		}

		public boolean isStopped() {
			return this == STOPPED;
		}
	}

	protected List<SpriteParticle> activeSpriteParticles = new ArrayList<>();
	protected List<SpriteParticle> readySpriteParticles = new ArrayList<>();

	private float lastPaint = -1;
	private float addDeltaRest = -1;

	private float elapsed;

	/**
	 * Transform captured on the last paint; used to place new particles.
	 */
	private Transform2D transform = Transform2D.IDENTITY;

	/**
	 * Total number of particles in the pool.
	 */
	private IntegerProperty count;
	private int _count;

	/**
	 * Time interval between particle births.
	 */
	private IntegerProperty birthrate;
	private int _birthrate = 25;

	//Particle properties:

	private List<SpriteParticle.Texture> textures = new ArrayList<>();

	/**
	 * Texture Size.
	 */
	private Point2DProperty textureSize;
	private float _textureWidth = 50;
	private float _textureHeight = 50;

	/**
	 * Start frame of texture.
	 */
	private Point2DProperty textureStartFrame;
	private int minTextureStartFrame;
	private int maxTextureStartFrame;

	/**
	 * {@link SpriteParticle} lifetime.
	 */
	private IntegerProperty lifetime;
	private int _lifetime = 2000;

	/**
	 * Min-max range for position X-axis.
	 */
	private Point2DProperty xRange;
	private float minXRange, maxXRange;

	/**
	 * Min-max range for position Y-axis.
	 */
	private Point2DProperty yRange;
	private float minYRange, maxYRange;

	/**
	 * Min-max range for angle.
	 */
	private Point2DProperty angleRange;
	private float minAngleRange, maxAngleRange;

	/**
	 * Min-max range for speed.
	 */
	private Point2DProperty speedRange;
	private float minSpeedRange = 0.2f,
			maxSpeedRange = 0.2f;

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	private Point2DProperty rotationRange;
	private float minRotationRange, maxRotationRange;

	/**
	 * Min-max range for scale.
	 */
	private Point2DProperty scaleRange;
	private float minScaleRange = 1,
			maxScaleRange = 1;

	/**
	 * Gravity.
	 */
	private Point2DProperty gravity;
	private float gravityX, gravityY;

	//Engine properties:

	private State state;

	private Animation emitAnimation;
	private boolean paintPaused;

	private Collection<Influencer> influencers = new ArrayList<>();
	private InfluencerFactory influencerFactory = new BaseInfluencerFactory();

	private State pausedState;
	private ParticleRenderer renderer;

	@Override
	public void setup(JMObject<JMNode> cfg) {
		super.setup(cfg);

		if (cfg.contains(CFG.COUNT)) {
			setCount(cfg.getInt(CFG.COUNT));
		}
		if (cfg.contains(CFG.BIRTHRATE)) {
			setBirthrate(cfg.getInt(CFG.BIRTHRATE));
		}
		if (cfg.contains(CFG.TEXTURE)) {
			setupTexture(cfg.get(CFG.TEXTURE));
		}
		if (cfg.contains(CFG.TEXTURE_SIZE)) {
			setTextureSize(JMM.point2D(cfg.get(CFG.TEXTURE_SIZE)));
		}
		if (cfg.contains(CFG.TEXTURE_START_FRAME)) {
			setTextureStartFrame(new RandomRange(JMM.point2D(cfg.get(CFG.TEXTURE_START_FRAME))));
		}

		if (cfg.contains(CFG.LIFETIME)) {
			setLifetime(cfg.getInt(CFG.LIFETIME));
		}
		if (cfg.contains(CFG.X_RANGE)) {
			setXRange(new RandomRange(JMM.point2D(cfg.get(CFG.X_RANGE))));
		}
		if (cfg.contains(CFG.Y_RANGE)) {
			setYRange(new RandomRange(JMM.point2D(cfg.get(CFG.Y_RANGE))));
		}
		if (cfg.contains(CFG.ANGLE_RANGE)) {
			setAngleRange(new RandomRange(JMM.point2D(cfg.get(CFG.ANGLE_RANGE))));
		}
		if (cfg.contains(CFG.SPEED_RANGE)) {
			setSpeedRange(new RandomRange(JMM.point2D(cfg.get(CFG.SPEED_RANGE))));
		}
		if (cfg.contains(CFG.ROTATION_RANGE)) {
			setRotationRange(new RandomRange(JMM.point2D(cfg.get(CFG.ROTATION_RANGE))));
		}
		if (cfg.contains(CFG.SCALE_RANGE)) {
			setScaleRange(new RandomRange(JMM.point2D(cfg.get(CFG.SCALE_RANGE))));
		}
		if (cfg.contains(CFG.GRAVITY)) {
			setGravity(JMM.point2D(cfg.get(CFG.GRAVITY)));
		}

		if (cfg.contains(CFG.INFLUENCERS)) {
			setupInfluencers(JMM.toArray(cfg.get(CFG.INFLUENCERS)));
		}

		if (cfg.contains(CFG.PARTICLE_RENDERER)) {
			setParticleRenderer(Widgets.createAndSetupParticleRenderer(JMM.toObject(cfg.get(CFG.PARTICLE_RENDERER))));
		}
	}

	@Override
	public JMObject<JMNode> getConfig() {
		JMObject<JMNode> cfg = super.getConfig();

		cfg.put(CFG.COUNT, JMM.jmNumber(getCount()));
		cfg.put(CFG.BIRTHRATE, JMM.jmNumber(getBirthrate()));

		cfg.put(CFG.TEXTURE_SIZE, JMM.jmNode(new Point2D(getTextureWidth(), getTextureHeight())));

		cfg.put(CFG.LIFETIME, JMM.jmNumber(getLifetime()));
		cfg.put(CFG.X_RANGE, JMM.jmNode(new Point2D(getMinXRange(), getMaxXRange())));
		cfg.put(CFG.Y_RANGE, JMM.jmNode(new Point2D(getMinYRange(), getMaxYRange())));
		cfg.put(CFG.ANGLE_RANGE, JMM.jmNode(new Point2D(getMinAngleRange(), getMaxAngleRange())));
		cfg.put(CFG.SPEED_RANGE, JMM.jmNode(new Point2D(getMinSpeedRange(), getMaxSpeedRange())));
		cfg.put(CFG.ROTATION_RANGE, JMM.jmNode(new Point2D(getMinRotationRange(), getMaxRotationRange())));
		cfg.put(CFG.SCALE_RANGE, JMM.jmNode(new Point2D(getMinScaleRange(), getMaxScaleRange())));
		cfg.put(CFG.GRAVITY, JMM.jmNode(new Point2D(getGravityX(), getGravityY())));

		Collection<Influencer> influencers = getInfluencers();
		if (!influencers.isEmpty()) {
			JMArray<JMObject<JMNode>> array = new JMBasicArray<>();
			for (Influencer influencer : influencers) {
				array.add(influencer.getConfig());
			}
			cfg.put(CFG.INFLUENCERS, array);
		}

		return cfg;
	}

	/**
	 * Prepares the emitter to emitting:
	 * <li>The textures are made unmanaged.</li>
	 * <li>If the number of particles is not specified, the default value is applied.</li>
	 * <br/><br/>
	 */
	public void init() {
		prepareTexture();

		// A count of 0 after setup means no count was configured (or 0 was set), and the pool is
		// filled with DEFAULT_PARTICLE_AMOUNT (100) particles.
		if (getCount() == 0) {
			changeAmount(DEFAULT_PARTICLE_AMOUNT);
		}
		setState(State.STOPPED);
	}

	/**
	 * Check whether the emitter is initialized.
	 */
	private void checkInit() {
		// A null state means init() has not run. Every public state change forces it so that the
		// pool and the textures are prepared.
		if (getState() == null) {
			warn("Sprite particles emitter isn't initialized. init() will be forced. Be sure to call init() first.");
			init();
		}
	}

	/**
	 * Prepare textures: make them unmanaged.
	 */
	protected void prepareTexture() {
		for (SpriteParticle.Texture texture : textures) {
			// Textures are made unmanaged before emission starts. init() calls this, so textures
			// added after init() are not affected.
			texture.setManaged(false);
		}
	}

	/**
	 * Transform captured on the last paint.
	 */
	public Transform2D getTransform() {
		return transform;
	}

	/**
	 * Every initial value is drawn fresh for each birth, and position and angle use the transform
	 * from the most recent paint.
	 */
	protected void initParticle(SpriteParticle spriteParticle) {
		spriteParticle.setInitLifetime(getLifetime());
		spriteParticle.setInitPosition(getX(), getY());
		spriteParticle.setInitAngle(getAngle());
		spriteParticle.setInitSpeed(getSpeed());
		spriteParticle.setInitRotate(getRotation());
		spriteParticle.setInitScale(getScale());
		spriteParticle.setInitGravity(getGravityX(), getGravityY());
		spriteParticle.setInitStartFrame(getTextureStartFrame());

		spriteParticle.apply(getTexture());
	}

	protected void setParticleRenderer(ParticleRenderer renderer) {
		this.renderer = renderer;
	}

	protected ParticleRenderer createParticleRenderer() {
		return new DefaultParticleRenderer();
	}

	public ParticleRenderer getParticleRenderer() {
		// Without an explicit renderer, a new default renderer is created on every call, which
		// update() makes once per particle per paint.
		return renderer == null ? createParticleRenderer() : renderer;
	}

	@Override
	public void paint(G2D g2d) {
		super.paint(g2d);
		update(g2d);
	}

	/**
	 * Update and render the particles.
	 * @param g2d Graphics
	 */
	protected void update(G2D g2d) {
		State state = getState();
		if (state.isStopped()) {
			return;
		}

		// The first paint after start() or terminate() (lastPaint reset to -1) only takes its time
		// base from here, so its delta is 0.
		if (lastPaint < 0) {
			lastPaint = elapsed;
		}

		float delta = 0;
		// A paused emitter gets a zero delta, but lastPaint still advances below, so the paused
		// interval is never replayed as one large step on resume.
		if (!state.isPaused()) {
			delta = elapsed - lastPaint;
		}

		if (!state.isStopping()) {
			// While stopping, no time is accumulated, so no birth credit builds up. A later
			// start() then resumes from the credit left before stop().
			addDeltaRest += delta;
		}
		lastPaint = elapsed;

		transform = g2d.getTransform();
		g2d.save().transform().setIdentity();

		for (int i = activeSpriteParticles.size() - 1; i >= 0; i--) { //reversed loop, because of deletion from this list
			SpriteParticle spriteParticle = activeSpriteParticles.get(i);

			// Particles are updated as paused either when the emitter is paused or when the emit
			// animation has ticked without an intervening paint (paintPaused).
			spriteParticle.update(delta, state.isPaused() || paintPaused);

			getParticleRenderer().paint(g2d, spriteParticle);

			if (!state.isPaused()) {
				applyInfluencers(delta, spriteParticle);
			}

			// Dead particles are cleaned up and returned to the ready pool rather than discarded,
			// so the pool size (getCount) stays constant.
			if (spriteParticle.isDead()) {
				activeSpriteParticles.remove(i);
				spriteParticle.cleanup();
				readySpriteParticles.add(spriteParticle);
			}
		}

		g2d.restore();

		if (state.isRunning()) {
			// When no particle is free, one birth interval is still taken from the accumulated
			// time, so time does not pile up while the pool is exhausted and cause a burst of
			// births once particles die.
			tryUpdateDeltaRest(readySpriteParticles.isEmpty()); //consume one birth interval when no particle is free
			// Each birth takes one birthrate interval from addDeltaRest. With birthrate 25 and 85
			// ms accumulated, three particles are born (85 → 60 → 35 → 10), and 10 ms carries over
			// to the next paint. The test is strictly greater, so exactly 25 ms does not yet give
			// a birth.
			while (tryUpdateDeltaRest(!readySpriteParticles.isEmpty())) {
				SpriteParticle spriteParticle = readySpriteParticles.remove(readySpriteParticles.size() - 1);
				initParticle(spriteParticle);
				activeSpriteParticles.add(spriteParticle);
			}
		}

		// In STOPPING no new particles are born. The emitter only ends once every live particle
		// has died.
		if (state.isStopping() && activeSpriteParticles.isEmpty()) { //before ending emitter, wait particles death
			terminate();
		}
	}

	/**
	 * Consumes one birth interval from the accumulated time, if enough has passed.
	 * @param ready readiness to update
	 * @return <code>true</code> if updated
	 */
	private boolean tryUpdateDeltaRest(boolean ready) {
		boolean updated = false;
		if (ready && addDeltaRest > getBirthrate()) {
			addDeltaRest -= getBirthrate();
			updated = true;
		}
		return updated;
	}

	protected void setState(State state) {
		this.state = state;
	}

	public State getState() {
		return state;
	}

	/**
	 * Simple animation implementation: just count delta between frames.
	 */
	protected void startEmitAnimation() {
		if (emitAnimation != null) {
			warn("Animation isn't stopped");
		} else {
			emitAnimation = new Animation() {
				@Override
				protected float apply(float time) {
					// This runs before elapsed is advanced. If elapsed is still ahead of
					// lastPaint, no paint consumed the previous tick, so painting is treated as
					// paused. A stopping emitter that is not being painted is terminated here,
					// because update() would never finish it.
					paintPaused = elapsed > lastPaint;
					if (paintPaused) {
						lastPaint = elapsed;
						if (SpriteParticles.this.getState().isStopping()) {
							terminate();
						}
					}
					// elapsed is measured from the animation's own start, so it restarts at 0 on
					// every startEmitAnimation().
					elapsed = time - _start;
					return 1f;
				}
			};
			emitAnimation.start();
			startTweenAnimation();
		}
	}

	/**
	 * Stops the particle emitter animation callbacks.
	 */
	protected void stopEmitAnimation() {
		if (emitAnimation == null) {
			warn("Animation not running");
		} else {
			emitAnimation.stop();
			emitAnimation = null;
			stopTweenAnimation();
		}
	}

	/**
	 * Starts the emitter; particles will be emitted starting from an empty queue.
	 */
	public void start() {
		checkInit();
		State state = getState();

		if (state.isPaused()) {
			resume();
			return;
		}

		// STOPPING goes straight back to RUNNING here, with the emit animation and the live
		// particles kept. Only STOPPED restarts the animation and resets the timing.
		if (!state.isRunning()) {
			if (state.isStopped()) {
				startEmitAnimation();
				lastPaint = -1;
				// Seeding addDeltaRest with one birthrate interval means the first interval of
				// time after start already yields a birth, rather than having to wait for two
				// intervals.
				addDeltaRest = getBirthrate();
				elapsed = 0;
			}
			setState(State.RUNNING);
		}
	}

	/**
	 * Stops the emission of particles, but the current queue will be emitted as usual.
	 */
	public void stop() {
		checkInit();
		State state = getState();
		if (state.isRunning()) {
			setState(State.STOPPING);
		} else if (state.isPaused()) {
			// stop() while paused does not unpause. It only changes the state that resume() will
			// restore, so emission ends after the pause.
			pausedState = State.STOPPING;
		}
	}

	/**
	 * Completely stops the emission of particles and resets the queue.
	 */
	public void terminate() {
		checkInit();
		// Live particles are cleaned up and moved back to the ready pool, and the timing fields
		// are reset to their pre-start values. The next start() therefore begins with no particles
		// on screen.
		if (!getState().isStopped()) {
			setState(State.STOPPED);
			stopEmitAnimation();

			pausedState = null;

			for (SpriteParticle activeSpriteParticle : activeSpriteParticles) {
				activeSpriteParticle.cleanup();
			}

			readySpriteParticles.addAll(activeSpriteParticles);
			activeSpriteParticles.clear();

			lastPaint = -1;
			addDeltaRest = -1;
			elapsed = 0;
		}
	}

	/**
	 * Pause the emission of particles.
	 * Particles don't change own properties (like position), but still rendered.
	 */
	public void pause() {
		checkInit();
		State state = getState();
		// Only RUNNING and STOPPING are remembered, so resume() never restores PAUSED or STOPPED.
		if (state.isRunning() || state.isStopping()) {
			pausedState = state;
			setState(State.PAUSED);
		}
	}

	/**
	 * Resume the emission of particles.
	 */
	public void resume() {
		checkInit();
		if (getState().isPaused()) {
			setState(pausedState);
			pausedState = null;
		}
	}

	/**
	 * Total number of particles in the pool.
	 */
	public IntegerProperty countProperty() {
		if (count == null) {
			count = new IntegerProperty(_count) {
				@Override
				protected void invalidate() {
					_count = getValue();
					super.invalidate();
					invalidateCount();
				}
			};
		}
		return count;
	}

	/**
	 * Total number of particles in the pool.
	 */
	public int getCount() {
		// The count is always derived from the two pool lists, not from _count. _count only holds
		// the requested size until invalidateCount applies it.
		return activeSpriteParticles.size() + readySpriteParticles.size();
	}

	/**
	 * Total number of particles in the pool.
	 */
	public void setCount(int value) {
		// Once countProperty() exists, the change goes through the property so that listeners fire
		// and its invalidate() resizes the pool.
		if (count == null) {
			_count = value;
			invalidateCount();
		} else {
			count.setValue(value);
		}
	}

	protected void invalidateCount() {
		if (_count != getCount()) {
			// Terminating first moves every live particle back into the ready list. changeAmount
			// only removes from that list, so it can then shrink the pool fully.
			if (getState() != null) {
				terminate();
			}
			changeAmount(_count);
		}
	}

	private void changeAmount(int amount) {
		// Shrinking removes only ready particles, so it relies on there being no live ones, which
		// invalidateCount ensures once init has run.
		while (amount < getCount()) {
			readySpriteParticles.remove(readySpriteParticles.size() - 1);
		}
		// Growing appends fresh particles at the end of the ready list, which is also where births
		// take particles from.
		while (amount > getCount()) {
			readySpriteParticles.add(readySpriteParticles.size(), new SpriteParticle());
		}
	}

	/**
	 * Time interval between particle births.
	 */
	public int getBirthrate() {
		return _birthrate;
	}

	/**
	 * Time interval between particle births.
	 */
	public void setBirthrate(int value) {
		if (birthrate == null) {
			_birthrate = value;
		} else {
			birthrate.setValue(value);
		}
	}

	/**
	 * Time interval between particle births.
	 */
	public IntegerProperty birthrateProperty() {
		if (birthrate == null) {
			birthrate = new IntegerProperty(_birthrate) {
				@Override
				protected void invalidate() {
					_birthrate = getValue();
					super.invalidate();
				}
			};
		}
		return birthrate;
	}

	public void addTexture(SpriteParticle.Texture texture) {
		textures.add(texture);
		// A texture added later is sized to the current texture size, so all textures stay the
		// same size.
		resizeTexture(texture, _textureWidth, _textureHeight);
	}

	/**
	 * Returns new texture, configured from JSON node.
	 * Can be overridden for third party texture implementation.
	 * @param cfg config node
	 */
	public SpriteParticle.Texture createAndSetupTexture(JMObject<JMNode> cfg) {
		SpriteParticle.Texture texture = new SpriteParticle.Texture();
		texture.setup(cfg);
		return texture;
	}

	/**
	 * Setups some textures from JSON node (array of textures or just texture with images).
	 * @param node JSON node
	 */
	protected void setupTexture(JMNode node) {
		// A single object adds one texture and an array adds one per element. Any other node type
		// is ignored.
		if (node.nodeType().isObject()) {
			addTexture(createAndSetupTexture(JMM.toObject(node)));
		} else if (node.nodeType().isArray()) {
			JMArray array = JMM.toArray(node);
			for (int i = 0; i < array.size(); i++) {
				addTexture(createAndSetupTexture(JMM.toObject(array.get(i))));
			}
		}
	}

	public void clearTextures() {
		textures.clear();
	}

	/**
	 * Returns random texture, according to it's probability.
	 */
	protected SpriteParticle.Texture getTexture() {
		// Picks a texture with probability proportional to its weight. Weights are refreshed
		// first. With weights 2 and 3, sum is 5, randomValue is 1..5, and the running sums are 2
		// and 5, so values 1..2 pick the first texture and 3..5 pick the second.
		int sum = 0;
		for (SpriteParticle.Texture texture : textures) {
			texture.invalidateWeight();
			sum += texture.getWeight();
		}
		int randomValue = sum > 0 ? random.nextInt(sum) + 1 : 0;

		sum = 0;
		SpriteParticle.Texture resultWin = null;
		// With no textures, the shared SpriteParticle.DUMMY is returned instead of null.
		if (!textures.isEmpty()) {
			for (SpriteParticle.Texture win : textures) {
				sum += win.getWeight();
				if (randomValue <= sum) {
					resultWin = win;
					break;
				}
			}
			return resultWin;
		} else {
			return SpriteParticle.DUMMY;
		}
	}

	/**
	 * Texture Size.
	 */
	public Point2DProperty textureSizeProperty() {
		if (textureSize == null) {
			textureSize = new Point2DProperty(_textureWidth, _textureHeight) {
				@Override
				protected void invalidate() {
					// Fields are updated before the textures are resized, so getTextureWidth and
					// getTextureHeight already return the new size during the resize.
					_textureWidth = x();
					_textureHeight = y();
					invalidateTexturesSize(_textureWidth, _textureHeight);
					super.invalidate();
				}
			};
		}
		return textureSize;
	}

	/**
	 * Texture Size.
	 */
	public float getTextureWidth() {
		return _textureWidth;
	}

	/**
	 * Texture Size.
	 */
	public float getTextureHeight() {
		return _textureHeight;
	}

	/**
	 * Texture Size.
	 */
	public void setTextureSize(float width, float height) {
		if (textureSize == null) {
			_textureWidth = width;
			_textureHeight = height;
			invalidateTexturesSize(_textureWidth, _textureHeight);
		} else {
			textureSize.set(width, height);
		}
	}

	/**
	 * Texture Size.
	 */
	public void setTextureSize(IPoint2D size) {
		setTextureSize(size.x(), size.y());
	}

	/**
	 * Texture size changed - textures must be resized.
	 * @param width new texture width
	 * @param height new texture height
	 */
	protected void invalidateTexturesSize(float width, float height) {
		for (SpriteParticle.Texture texture : textures) {
			resizeTexture(texture, width, height);
		}
	}

	/**
	 * Resize texture; can be overridden for third party.
	 */
	protected void resizeTexture(SpriteParticle.Texture texture, float width, float height) {
		texture.resize(width, height);
	}

	/**
	 * Frame number of the particle texture when starting.
	 */
	public Point2DProperty textureStartFrameProperty() {
		if (textureStartFrame == null) {
			textureStartFrame = new Point2DProperty(minTextureStartFrame, maxTextureStartFrame) {
				@Override
				protected void invalidate() {
					minTextureStartFrame = (int)x();
					maxTextureStartFrame = (int)y();
					super.invalidate();
				}
			};
		}
		return textureStartFrame;
	}

	/**
	 * Minimum frame number of the particle texture when starting.
	 */
	public int getMinTextureStartFrame() {
		return minTextureStartFrame;
	}

	/**
	 * Maximum frame number of the particle texture when starting.
	 */
	public int getMaxTextureStartFrame() {
		return maxTextureStartFrame;
	}

	/**
	 * Frame number of the particle texture when starting.
	 */
	public void setTextureStartFrame(int min, int max) {
		if (textureStartFrame == null) {
			minTextureStartFrame = min;
			maxTextureStartFrame = max;
		} else {
			textureStartFrame.set(min, max);
		}
	}

	/**
	 * Frame number of the particle texture when starting.
	 */
	public void setTextureStartFrame(Point2D range) {
		// Fractional frame numbers are truncated toward zero by the int cast.
		setTextureStartFrame((int)range.x(), (int)range.y());
	}

	/**
	 * Get random frame number of the particle texture when starting.
	 */
	protected int getTextureStartFrame() {
		// The random frame is truncated toward zero by the int cast.
		return (int)random(minTextureStartFrame, maxTextureStartFrame);
	}

	/**
	 * {@link SpriteParticle} lifetime.
	 */
	public IntegerProperty lifetimeProperty() {
		if (lifetime == null) {
			lifetime = new IntegerProperty(_lifetime) {
				@Override
				protected void invalidate() {
					_lifetime = getValue();
					super.invalidate();
				}
			};
		}
		return lifetime;
	}

	/**
	 * {@link SpriteParticle} lifetime.
	 */
	public int getLifetime() {
		return _lifetime;
	}

	/**
	 * {@link SpriteParticle} lifetime.
	 */
	public void setLifetime(int value) {
		if (lifetime == null) {
			_lifetime = value;
		} else {
			lifetime.setValue(value);
		}
	}

	/**
	 * Min-max range for angle.
	 */
	public Point2DProperty angleRangeProperty() {
		if (angleRange == null) {
			angleRange = new Point2DProperty(minAngleRange, maxAngleRange) {
				@Override
				protected void invalidate() {
					minAngleRange = x();
					maxAngleRange = y();
					super.invalidate();
				}
			};
		}
		return angleRange;
	}

	/**
	 * Min-max range for angle.
	 */
	public float getMinAngleRange() {
		return minAngleRange;
	}

	/**
	 * Min-max range for angle.
	 */
	public float getMaxAngleRange() {
		return maxAngleRange;
	}

	/**
	 * Min-max range for angle.
	 */
	public void setAngleRange(float min, float max) {
		if (angleRange == null) {
			minAngleRange = min;
			maxAngleRange = max;
		} else {
			angleRange.set(min, max);
		}
	}

	/**
	 * Min-max range for angle.
	 */
	public void setAngleRange(Point2D range) {
		setAngleRange(range.x(), range.y());
	}

	/**
	 * Returns the emitter's rotation in degrees if it is rotated, otherwise a random angle from {@link #angleRangeProperty}.
	 */
	protected float getAngle() {
		// A rotated emitter overrides the configured angle range. Every particle then takes the
		// emitter's rotation converted to degrees and negated.
		float rotation = transform.rotation();
		return rotation != 0
			   ? MathUtils.toDegrees(-rotation)
			   : random(minAngleRange, maxAngleRange);
	}

	/**
	 * Min-max range for position X-axis.
	 */
	public Point2DProperty xRangeProperty() {
		if (xRange == null) {
			xRange = new Point2DProperty(minXRange, maxXRange) {
				@Override
				protected void invalidate() {
					minXRange = x();
					maxXRange = y();
					super.invalidate();
				}
			};
		}
		return xRange;
	}

	/**
	 * Min-max range for position X-axis.
	 */
	public float getMinXRange() {
		return minXRange;
	}

	/**
	 * Min-max range for position X-axis.
	 */
	public float getMaxXRange() {
		return maxXRange;
	}

	/**
	 * Min-max range for position X-axis.
	 */
	public void setXRange(float min, float max) {
		if (xRange == null) {
			minXRange = min;
			maxXRange = max;
		} else {
			xRange.set(min, max);
		}
	}

	/**
	 * Min-max range for position X-axis.
	 */
	public void setXRange(Point2D range) {
		setXRange(range.x(), range.y());
	}

	/**
	 * Get new position X-axis component (combined though random between {@link #minXRange} and {@link #maxXRange}).
	 */
	protected float getX() {
		// Centers the particle texture in the widget before the random offset is added. Width 200
		// and texture width 50 give a base x of 75. The captured translation is then added because
		// particles are painted with an identity transform.
		float x = random(minXRange, maxXRange) + (width() / 2 - _textureWidth / 2); //to place random particles in the center of WS
		if (transform.hasTranslate()) {
			x += transform.translation().x();
		}
		return x;
	}

	/**
	 * Min-max range for position Y-axis.
	 */
	public Point2DProperty yRangeProperty() {
		if (yRange == null) {
			yRange = new Point2DProperty(minYRange, maxYRange) {
				@Override
				protected void invalidate() {
					minYRange = x();
					maxYRange = y();
					super.invalidate();
				}
			};
		}
		return yRange;
	}

	/**
	 * Min-max range for position Y-axis.
	 */
	public float getMinYRange() {
		return minYRange;
	}

	/**
	 * Min-max range for position Y-axis.
	 */
	public float getMaxYRange() {
		return maxYRange;
	}

	/**
	 * Min-max range for position Y-axis.
	 */
	public void setYRange(float min, float max) {
		if (yRange == null) {
			minYRange = min;
			maxYRange = max;
		} else {
			yRange.set(min, max);
		}
	}

	/**
	 * Min-max range for position Y-axis.
	 */
	public void setYRange(Point2D range) {
		setYRange(range.x(), range.y());
	}

	/**
	 * Get new position Y-axis component (combined though random between {@link #minYRange} and {@link #maxYRange}).
	 */
	protected float getY() {
		// Same centering as getX. Height 100 and texture height 50 give a base y of 25 before the
		// random offset and translation.
		float y = random(minYRange, maxYRange) + (height() / 2 - _textureHeight / 2); //to place random particles in the center of WS
		if (transform.hasTranslate()) {
			y += transform.translation().y();
		}
		return y;
	}

	/**
	 * Min-max range for speed.
	 */
	public Point2DProperty speedRangeProperty() {
		if (speedRange == null) {
			speedRange = new Point2DProperty(minSpeedRange, maxSpeedRange) {
				@Override
				protected void invalidate() {
					minSpeedRange = x();
					maxSpeedRange = y();
					super.invalidate();
				}
			};
		}
		return speedRange;
	}

	/**
	 * Min-max range for speed.
	 */
	public float getMinSpeedRange() {
		return minSpeedRange;
	}

	/**
	 * Min-max range for speed.
	 */
	public float getMaxSpeedRange() {
		return maxSpeedRange;
	}

	/**
	 * Min-max range for speed.
	 */
	public void setSpeedRange(float min, float max) {
		if (speedRange == null) {
			minSpeedRange = min;
			maxSpeedRange = max;
		} else {
			speedRange.set(min, max);
		}
	}

	/**
	 * Min-max range for speed.
	 */
	public void setSpeedRange(Point2D range) {
		setSpeedRange(range.x(), range.y());
	}

	/**
	 * Returns a random speed from {@link #speedRangeProperty}.
	 */
	protected float getSpeed() {
		return random(minSpeedRange, maxSpeedRange);
	}

	/**
	 * Min-max range for scale.
	 */
	public Point2DProperty scaleRangeProperty() {
		if (scaleRange == null) {
			scaleRange = new Point2DProperty(minScaleRange, maxScaleRange) {
				@Override
				protected void invalidate() {
					minScaleRange = x();
					maxScaleRange = y();
					super.invalidate();
				}
			};
		}
		return scaleRange;
	}

	/**
	 * Min-max range for scale.
	 */
	public float getMinScaleRange() {
		return minScaleRange;
	}

	/**
	 * Min-max range for scale.
	 */
	public float getMaxScaleRange() {
		return maxScaleRange;
	}

	/**
	 * Min-max range for scale.
	 */
	public void setScaleRange(float min, float max) {
		if (scaleRange == null) {
			minScaleRange = min;
			maxScaleRange = max;
		} else {
			scaleRange.set(min, max);
		}
	}

	/**
	 * Min-max range for scale.
	 */
	public void setScaleRange(Point2D range) {
		setScaleRange(range.x(), range.y());
	}

	/**
	 * Returns a random scale from {@link #scaleRangeProperty}.
	 */
	public float getScale() {
		return random(minScaleRange, maxScaleRange);
	}

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	public Point2DProperty rotationRangeProperty() {
		if (rotationRange == null) {
			rotationRange = new Point2DProperty(minRotationRange, maxRotationRange) {
				@Override
				protected void invalidate() {
					minRotationRange = x();
					maxRotationRange = y();
					super.invalidate();
				}
			};
		}
		return rotationRange;
	}

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	public float getMinRotationRange() {
		return minRotationRange;
	}

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	public float getMaxRotationRange() {
		return maxRotationRange;
	}

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	public void setRotationRange(float min, float max) {
		if (rotationRange == null) {
			minRotationRange = min;
			maxRotationRange = max;
		} else {
			rotationRange.set(min, max);
		}
	}

	/**
	 * Min-max range for rotation (spiral movement).
	 */
	public void setRotationRange(Point2D range) {
		setRotationRange(range.x(), range.y());
	}

	/**
	 * Get new position rotation component (spiral movement) (combined though random between {@link #minRotationRange} and {@link #maxRotationRange}).
	 */
	protected float getRotation() {
		return random(minRotationRange, maxRotationRange);
	}

	/**
	 * Gravity.
	 */
	public Point2DProperty gravityProperty() {
		if (gravity == null) {
			gravity = new Point2DProperty(gravityX, gravityY) {
				@Override
				protected void invalidate() {
					gravityX = x();
					gravityY = y();
					super.invalidate();
				}
			};
		}
		return gravity;
	}

	/**
	 * Gravity.
	 */
	public float getGravityX() {
		return gravityX;
	}

	/**
	 * Gravity.
	 */
	public float getGravityY() {
		return gravityY;
	}

	/**
	 * Gravity.
	 */
	public void setGravity(float x, float y) {
		if (gravity == null) {
			gravityX = x;
			gravityY = y;
		} else {
			gravity.set(x, y);
		}
	}

	/**
	 * Gravity.
	 */
	public void setGravity(IPoint2D gravity) {
		setGravity(gravity.x(), gravity.y());
	}

	// Influencers *************************************************************

	public Collection<Influencer> getInfluencers() {
		return influencers;
	}

	public void addInfluencer(Influencer influencer) {
		influencers.add(influencer);
	}

	protected void applyInfluencers(float delta, SpriteParticle spriteParticle) {
		for (Influencer influencer : influencers) {
			if (influencer.isActive()) {
				// getFrom() is a fraction of the particle lifetime. With lifetime 2000 and from
				// 0.5, the influencer only acts once the particle has lived 1000 ms.
				if (spriteParticle.getElapsed() >= getLifetime() * influencer.getFrom()) {
					influencer.update(delta, spriteParticle);
				}
			}
		}
	}

	protected void setupInfluencers(JMArray array) {
		for (int i = 0; i < array.size(); i++) {
			JMObject<JMNode> node = JMM.toObject(array.get(i));
			// Entries whose type the factory does not produce (null result) are skipped silently.
			Influencer influencer = influencerFactory.create(node.getString("type"));
			if (influencer != null) {
				influencer.setup(node);
				addInfluencer(influencer);
			}
		}
	}

	/**
	 * Set influencers factory (allows to override influencers list, or use custom influencer factory).
	 * @param influencerFactory influencer factory
	 */
	public void setInfluencerFactory(InfluencerFactory influencerFactory) {
		this.influencerFactory = influencerFactory;
	}

	/**
	 * Gets influencers factory.
	 * @return influencer factory
	 */
	public InfluencerFactory getInfluencerFactory() {
		return influencerFactory;
	}

	/**
	 * Finds influencer in the list.
	 * @param type influencer type
	 * @return influencer
	 */
	public Influencer findInfluencer(String type) {
		Collection<Influencer> influencers = getInfluencers();
		for (Influencer influencer : influencers) {
			String influencerType = influencer.getType();
			if (influencerType != null) {
				// Types are matched ignoring case, the first match wins, and influencers without a
				// type are skipped.
				if (influencerType.equalsIgnoreCase(type)) {
					return influencer;
				}
			}
		}
		return null;
	}

	private float random(float min, float max) {
		// An inverted range collapses to its min, so min > max yields min rather than a reversed
		// interval.
		if (min > max) {
			max = min;
		}
		return MathUtils.random(min, max);
	}
}

/*
 * Single animated particle driven by an emitter. The setInit* methods store launch values, and
 * apply() resets the per-run state through prepare() and binds a texture only when none is set.
 * cleanup() clears the texture so a later apply() starts a fresh run. Each update() moves the
 * particle, applies resistance and gravity to its velocity, and counts down its lifetime until it
 * is marked dead. Every getTexture() call advances the sprite animation by the time accumulated in
 * frameDeltaRest.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.controls.Sprite;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.IntegerProperty;

public class SpriteParticle {

//-------------------------------------------------------------------

    public static final Texture DUMMY = new Texture();

//-------------------------------------------------------------------

    public static class Texture extends Sprite {

        /**
         * Created lazily; until then setWeight writes _weight directly, and afterwards the
         * property's invalidate mirrors into _weight, so getWeight() reads _weight in both cases.
         */
        private IntegerProperty weight;

        private int _weight = 1;

//-------------------------------------------------------------------

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            if (cfg.contains("weight")) {
                setWeight(cfg.getInt("weight", 1));
            }
        }

        @Override
        public void paintFrame(G2D g2d) {
            super.paintFrame(g2d);
        }

//-------------------------------------------------------------------

        public IntegerProperty weightProperty() {
            if (weight == null) {
                weight = new IntegerProperty(_weight) {
                    @Override
                    protected void invalidate() {
                        _weight = getValue();
                        super.invalidate();
                    }
                };
            }
            return weight;
        }

        public int getWeight() {
            return _weight;
        }

        public void setWeight(int value) {
            if (weight == null) {
                _weight = value;
            } else {
                weight.setValue(value);
            }
        }

//-------------------------------------------------------------------

        protected void invalidateWeight() {
            // Clamps the weight to at least 1; for example, 0 or -3 become 1.
            setWeight(adjustWeight());
        }

        protected int adjustWeight() {
            return Math.max(1, getWeight());
        }
    }

//-------------------------------------------------------------------

    private Texture texture;

    /**
     * Milliseconds since start excluding paused time, because update() shifts start while paused.
     */
    private double elapsed;

//-------------------------------------------------------------------

    private float x, y;

    private float currentX, currentY;

    private float opacity = 1f;

    private float resistance = 1f;

    private float scale = 1f;

    private float currentScale = 1f;

    private float rotate;

    private float currentRotate;

    private int lifetime;

    private float speed;

    private float angle;

    /**
     * Elapsed value at the previous unpaused update; the difference gives the time to subtract
     * from lifetime.
     */
    private double last;

    /**
     * Accumulated delta not yet converted into whole animation frames by updateFrames.
     */
    private float frameDeltaRest;

    private int currentFrame;

    private double vx;

    private double vy;

    /**
     * Initial velocity is computed from speed and angle on the first update, not in prepare().
     */
    private boolean hasVx;

    private boolean hasVy;

    private double start;

    private float gravityX;

    private float gravityY;

    private boolean _dead;

    private BooleanProperty dead;

//-------------------------------------------------------------------

    protected void prepare() {
        // Resets the run from the init values; the velocity is rebuilt lazily because hasVx and
        // hasVy are cleared.
        setCurrentX(x);
        setCurrentY(y);
        setCurrentScale(scale);
        setCurrentRotate(rotate);
        setOpacity(1f);
        setResistance(1f);
        vx = 0d;
        vy = 0d;
        hasVx = false;
        hasVy = false;
        start = Project.now();
        elapsed = 0d;
        last = 0d;
    }

    protected void update(float delta, boolean paused) {
        if (paused) {
            // Shifts start while paused so elapsed stays frozen and resumes without a jump.
            start = Project.now() - elapsed;
        } else {
            elapsed = Project.now() - start;
            double ms = Math.max(0d, elapsed - last);
            // position
            currentX += calcVx() * delta;
            currentY += calcVy() * delta;
            // speed
            float speedLoss = Math.min(1f, (1f - getResistance()) * delta / 50f);
            vx -= vx * speedLoss;
            vy -= vy * speedLoss;
            // gravity
            vx += gravityX / 50f * delta;
            vy += gravityY / 50f * delta;
            // animation
            frameDeltaRest += delta;
            // alive
            lifetime -= ms;
            // A lifetime of exactly 0 still counts as alive, and only a negative lifetime or
            // opacity marks the particle dead.
            setDead(lifetime < 0 || opacity < 0f);
            last = elapsed;
        }
    }

    private double calcVx() {
        if (!hasVx) {
            hasVx = true;
            vx = speed * MathUtils.cosDeg(angle);
        }
        return vx;
    }

    private double calcVy() {
        if (!hasVy) {
            hasVy = true;
            // Negated so that an angle of 90 gives a negative vy, which decreases y.
            vy = -speed * MathUtils.sinDeg(angle);
        }
        return vy;
    }

//-------------------------------------------------------------------

    public boolean hasTexture() {
        return texture != null;
    }

    public Texture getTexture() {
        // Each call advances the animation, so calling it more than once per frame speeds it up.
        updateFrames(texture);
        return texture;
    }

    protected void apply(Texture texture) {
        // Ignored while a texture is bound; cleanup() must run first.
        if (!hasTexture()) {
            prepare();
            this.texture = texture;
        }
    }

    public void cleanup() {
        texture = null;
    }

//-------------------------------------------------------------------

    public void setInitAngle(float angle) {
        this.angle = angle;
    }

    public void setInitSpeed(float speed) {
        this.speed = speed;
    }

    public void setInitGravity(float gravityX, float gravityY) {
        this.gravityX = gravityX;
        this.gravityY = gravityY;
    }

    public void setInitStartFrame(int frame) {
        currentFrame = frame;
    }

    private void updateFrames(Sprite sprite) {
        // The full frame cycle spans 1500 delta units; with 30 frames and a frameDeltaRest of 110,
        // 2 frames are advanced and 10 units remain.
        final float fpms = sprite.getFramesCount() / 1500f;
        int deltaFrames = MathUtils.ifloor(frameDeltaRest * fpms);
        frameDeltaRest -= deltaFrames / fpms;
        final int framesCount = sprite.getFramesCount();
        // Guards the modulo against sprites with no frames. Frames wrap, for example 29 + 2 of 30
        // gives 1.
        if (framesCount != 0) {
            currentFrame = (currentFrame + deltaFrames) % framesCount;
            sprite.setCurrentFrame(currentFrame);
        }
    }

//-------------------------------------------------------------------

    public void setInitLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public double getElapsed() {
        return elapsed;
    }

//-------------------------------------------------------------------

    public BooleanProperty deadProperty() {
        if (dead == null) {
            // Same lazy-property mirroring as Texture.weightProperty: _dead stays the value that
            // isDead() reads.
            dead = new BooleanProperty(_dead) {
                @Override
                protected void invalidate() {
                    _dead = getValue();
                    super.invalidate();
                }
            };
        }
        return dead;
    }

    public void setDead(boolean value) {
        if (dead == null) {
            _dead = value;
        } else {
            dead.setValue(value);
        }
    }

    public boolean isDead() {
        return _dead;
    }

//-------------------------------------------------------------------

    public void setInitPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getCurrentX() {
        return currentX;
    }

    public void setCurrentX(float currentX) {
        this.currentX = currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public void setCurrentY(float currentY) {
        this.currentY = currentY;
    }

//-------------------------------------------------------------------

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

//-------------------------------------------------------------------

    public float getResistance() {
        return resistance;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

//-------------------------------------------------------------------

    public void setInitScale(float scale) {
        this.scale = scale;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

//-------------------------------------------------------------------

    public void setInitRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getCurrentRotate() {
        return currentRotate;
    }

    public void setCurrentRotate(float currentRotate) {
        this.currentRotate = currentRotate;
    }
}

/*
 * Tracks game time for a loop with fixed-rate updates and interpolated painting. update adds each
 * delta to the elapsed total, and paint reports that total plus alpha times one update interval,
 * with dt measured from the previous paint. While paused, neither call moves time and dt reads
 * zero.
 */
package playn.core.util;

/**
 * Game time (PlayN 1.9 interface; the fork's {@link Source} can be paused, holding the time
 * still until it is resumed).
 */
public interface Clock {

  float time();

  float dt();

  float alpha();

  class Source implements Clock {
    private final int updateRate;
    private int elapsed;
    private float current, paintTime, paintDelta, alpha;
    private boolean paused;

    public Source(int updateRate) {
      this.updateRate = updateRate;
    }

    @Override public float time() {
      return current;
    }

    @Override public float dt() {
      return paintDelta;
    }

    @Override public float alpha() {
      return alpha;
    }

    public void update(int delta) {
      if (!paused) {
        elapsed += delta;
        current = elapsed;
      }
    }

    public void paint(float alpha) {
      if (paused) {
        paintDelta = 0;
        return;
      }
      // Example: elapsed 1000, updateRate 33 and alpha 0.5 give a paint time of 1016.5.
      float newPaintTime = elapsed + alpha * updateRate;
      paintDelta = newPaintTime - paintTime;
      paintTime = newPaintTime;
      current = newPaintTime;
      this.alpha = alpha;
    }

    public void pause() {
      paused = true;
    }

    public void resume() {
      paused = false;
    }

    public boolean isPaused() {
      return paused;
    }
  }
}

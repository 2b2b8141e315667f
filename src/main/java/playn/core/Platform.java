package playn.core;

/**
 * A platform PlayN runs on (PlayN 1.8.5 interface; the fork adds a frame rate limit, which
 * platforms without one report as 60 and ignore when set).
 */
public interface Platform {

  enum Type {
    JAVA, HTML, ANDROID, IOS, FLASH, STUB
  }

  Type type();

  void run(Game game);

  double time();

  int tick();

  float random();

  void openURL(String url);

  void invokeLater(Runnable runnable);

  void setLifecycleListener(PlayN.LifecycleListener listener);

  void setPropagateEvents(boolean propagate);

  Audio audio();

  Graphics graphics();

  Assets assets();

  Json json();

  Keyboard keyboard();

  Log log();

  Net net();

  Pointer pointer();

  Mouse mouse();

  Touch touch();

  Storage storage();

  default int getMaxFrameRate() {
    return 60;
  }

  default void setMaxFrameRate(int maxFrameRate) {
  }
}

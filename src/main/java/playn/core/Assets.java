package playn.core;

import playn.core.util.Callback;

/**
 * Loads the assets of a game (PlayN 1.9 interface; the fork adds {@link #reset()}).
 */
public interface Assets {

  Image getImageSync(String path);

  Image getImage(String path);

  Image getRemoteImage(String url);

  Image getRemoteImage(String url, float width, float height);

  Sound getSound(String path);

  Sound getMusic(String path);

  String getTextSync(String path) throws Exception;

  void getText(String path, Callback<String> callback);

  byte[] getBytesSync(String path) throws Exception;

  void getBytes(String path, Callback<byte[]> callback);

  /** Forgets cached assets; assets without a cache have nothing to forget. */
  default void reset() {
  }
}

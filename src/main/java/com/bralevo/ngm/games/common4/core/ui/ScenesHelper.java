package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.uicore.events.common.ProgressEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.loading.SceneLoadHandler;

/**
 * Showing the game's scenes: each is loaded first (its resources), then put on the stage, as the
 * main scene or laid over it.
 */
public class ScenesHelper {

    /** The scene registered under an id; null when none is. */
    public static <T extends Scene<?>> T getScene(String sceneId) {
        return Scenes.getDescriptor(sceneId) != null ? Scenes.<T>getInstance(sceneId, false) : null;
    }

    /** Loads the scene and shows it as the main scene. */
    public static void show(Scene<?> scene) {
        scene.load(SceneLoadHandler.SHOW);
    }

    /** Loads the scene and lays it over the main scene. */
    public static void addOverlay(Scene<?> scene) {
        scene.load(SceneLoadHandler.OVERLAY);
    }

    /** Loads the scene telling the loading progress to the game (ProgressEvent), then shows it. */
    public static void showWithProgressEvent(Scene<?> scene) {
        scene.load(new SceneLoadHandler() {
            @Override
            public void onProgress(Scene scene, float done, float total) {
                Events.fire(new ProgressEvent(total > 0 ? done * 100f / total : 100f));
            }

            @Override
            public void onFinish(Scene scene) {
                SceneLoadHandler.SHOW.onFinish(scene);
            }
        });
    }
}

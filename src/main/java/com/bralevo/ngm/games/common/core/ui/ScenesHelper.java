package com.bralevo.ngm.games.common.core.ui;

import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.stage.LoadingScene;
import com.bralevo.ngm.uicore.stage.Scene;

/**
 * Showing the game's scenes: a scene is loaded (its resources) behind a loading scene, then shown.
 */
public class ScenesHelper {

    /** Shows the loading scene while the scene loads, then the scene. */
    public static void showWithLoading(Class<? extends Scene> sceneClass, Class<? extends LoadingScene> loadingSceneClass) {
        final Scene<?> scene = Scenes.getInstance(sceneClass);
        LoadingScene<?> loadingScene = Scenes.getInstance(loadingSceneClass);
        loadingScene.show(scene);
    }
}

package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.loading.SceneLoadHandler;

/**
 * Loads the resource groups of a scene when they are needed (the resources of a feature when the
 * feature comes), then goes on.
 */
public class ResourcesHelper {

    protected Scene<?> scene;

    public void setScene(Scene<?> scene) {
        this.scene = scene;
    }

    /** Loads the resource group; the action runs once it is loaded. */
    public void load(String groupId, final Runnable onLoaded) {
        if (scene == null) {
            onLoaded.run();
            return;
        }
        scene.getLoader().forceLoad(groupId, new SceneLoadHandler() {
            @Override
            public void onFinish(Scene loaded) {
                onLoaded.run();
            }
        });
    }
}

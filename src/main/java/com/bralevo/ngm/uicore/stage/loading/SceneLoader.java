/*
 * Base for scene loaders, holding the scene and routing plain LoadHandler calls into
 * SceneLoadHandler overloads that subclasses override. The base load, forceLoad and keyed unload
 * do nothing.
 */
package com.bralevo.ngm.uicore.stage.loading;

import com.bralevo.ngm.uicore.common.LoadHandler;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.stage.Scene;

public abstract class SceneLoader {

    private Scene scene;

    public SceneLoader(Scene scene) {
        this.scene = scene;
    }

    public Scene getScene() {
        return scene;
    }

    public final void load(LoadHandler<Scene> handler) {
        // Wraps the plain handler so subclasses deal only with SceneLoadHandler.
        load(new SceneLoadHandler(handler));
    }

    public void load(SceneLoadHandler handler) {
    }

    public final void forceLoad(String groupId, LoadHandler<Scene> handler) {
        forceLoad(groupId, new SceneLoadHandler(handler));
    }

    public void forceLoad(String groupId, SceneLoadHandler handler) {
    }

    public void unload(LoadableResource.Unload mode) {
        // Uses the scene id as the unload group key.
        unload(getScene().getId(), mode);
    }

    public void unload(Object key, LoadableResource.Unload mode) {
    }

    @Deprecated
    public boolean hasErrors() {
        return false;
    }


}

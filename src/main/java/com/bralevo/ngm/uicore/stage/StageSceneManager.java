package com.bralevo.ngm.uicore.stage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the stage shows: the current scene, a backstage scene painted under it and overlay
 * scenes painted over it, and moves scenes on and off the stage.
 */
public class StageSceneManager {

    private Scene current;
    private Scene backstage;
    private final List<Scene> overlays = new ArrayList<Scene>();

    public static StageSceneManager getDefault() {
        return new StageSceneManager();
    }

    public Scene getCurrentScene() {
        return current;
    }

    public Scene getBackstage() {
        return backstage;
    }

    public List<Scene> getOverlays() {
        return overlays;
    }

    /**
     * Replaces the current scene.
     *
     * @return true when the shown scene changed
     */
    public boolean showScene(Scene scene) {
        if (scene == current) {
            return false;
        }
        Scene old = current;
        current = scene;
        if (old != null) {
            old.removeFromStage();
        }
        if (scene != null) {
            overlays.remove(scene);
            scene.addToStage();
        }
        return true;
    }

    public void removeCurrent() {
        showScene(null);
    }

    public void showBackstage(Scene scene) {
        if (scene != backstage) {
            Scene old = backstage;
            backstage = scene;
            if (old != null) {
                old.removeFromStage();
            }
            if (scene != null) {
                scene.addToStage();
            }
        }
    }

    public void addOverlay(Scene scene) {
        if (scene != null && !overlays.contains(scene)) {
            overlays.add(scene);
            scene.addToStage();
        }
    }

    public void removeOverlay(Scene scene) {
        if (overlays.remove(scene)) {
            scene.removeFromStage();
        }
    }

    /**
     * Paint order on the stage: backstage first, then the current scene, then overlays.
     */
    public int indexOf(Scene scene) {
        if (scene == null) {
            return -1;
        }
        if (scene == backstage) {
            return 0;
        }
        if (scene == current) {
            return 1;
        }
        int i = overlays.indexOf(scene);
        return i < 0 ? -1 : 2 + i;
    }

    public void freezeAll() {
        for (Scene s : all()) {
            s.freeze();
        }
    }

    public void defrostAll() {
        for (Scene s : all()) {
            s.defrost();
        }
    }

    private List<Scene> all() {
        List<Scene> all = new ArrayList<Scene>();
        if (backstage != null) all.add(backstage);
        if (current != null) all.add(current);
        all.addAll(overlays);
        return all;
    }

    /**
     * Takes every scene off the stage.
     */
    public void clear() {
        for (Scene s : all()) {
            s.removeFromStage();
        }
        current = null;
        backstage = null;
        overlays.clear();
    }
}

package com.bralevo.ngm.uicore.stage;

import com.bralevo.ngm.uicore.common.Progress;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.loading.SceneLoadHandler;
import com.bralevo.ngm.uicore.stage.views.View;

/**
 * A scene shown while another scene loads; it shows the progress and hands the stage over to the
 * loaded scene when its urgent resources are ready.
 */
public class LoadingScene<V extends View> extends Scene<V> implements Progress {

    private float progress;

    /**
     * Shows this scene, loads the target and shows the target when it is ready.
     */
    public void show(final Scene target) {
        Stage.show(this);
        progress = 0;
        target.load(new SceneLoadHandler(this) {
            @Override
            public void onFinish(Scene scene) {
                super.onFinish(scene);
                Stage.show(scene);
            }
        });
    }

    @Override
    public void update(float done, float total) {
        progress = total <= 0 ? 1f : done / total;
        onProgress(progress);
    }

    /**
     * Share of the urgent resources loaded, 0..1.
     */
    public float getProgress() {
        return progress;
    }

    protected void onProgress(float progress) {
    }
}

package com.bralevo.ngm.games.common.table.roulette.ui.stage;

import com.bralevo.ngm.games.common.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.roulette.ui.animator.RouletteAnimator;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.Listener;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.uicore.project.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the roulette main scenes: holds the scene animator of the device layout and the
 * controllers made by the game, and passes the scene's life (show, hide, reset, destroy) on to
 * them.
 */
public abstract class BaseRouletteScene<V extends BaseRouletteView> extends BaseMainScene<V> implements Listener {

    protected final List<IController> controllers = new ArrayList<>();
    protected RouletteAnimator<? super V> sceneAnimator;

    @Override
    public void init() {
        super.init();
        sceneAnimator = createSceneAnimator();
        createControllers(controllers);
    }

    /** The animator of the layout; the base one shows everything at once. */
    protected RouletteAnimator<? super V> createSceneAnimator() {
        return new RouletteAnimator<V>(view());
    }

    /** Adds the game's controllers (bottom panel, buttons, golden chips, neighbours...). */
    protected void createControllers(List<IController> controllers) {
    }

    @Override
    public RouletteAnimator<? super V> sceneAnimator() {
        return sceneAnimator;
    }

    public <T extends IController> T getController(Class<T> type) {
        for (IController controller : controllers) {
            if (type.isInstance(controller)) {
                return type.cast(controller);
            }
        }
        return null;
    }

    /** Golden chips cannot be bet on the racetrack: tells the player so. */
    public void gcNeighborsForbidden() {
        InfoPopup popup = view().gcInfoPopup();
        if (popup != null) {
            String text = Resources.getText("gc_neighbors_forbidden");
            popup.show(text != null ? text : "gc_neighbors_forbidden", null);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        for (IController controller : controllers) {
            controller.onShow();
        }
    }

    @Override
    public void onHide() {
        for (IController controller : controllers) {
            controller.onHide();
        }
        super.onHide();
    }

    @Override
    public void reset() {
        super.reset();
        if (sceneAnimator != null) {
            sceneAnimator.reset();
        }
        for (IController controller : controllers) {
            controller.reset();
        }
    }

    @Override
    public void destroy() {
        if (sceneAnimator != null) {
            sceneAnimator.stopAllAnimations();
        }
        for (IController controller : controllers) {
            controller.destroy();
        }
        controllers.clear();
        super.destroy();
    }
}

/*
 * Shows a paytable view and returns to the main scene when it closes. The UI is blocked when
 * loading starts and is released once the scene is shown. While shown, the scene listens for the
 * platform's close-scene and close-button events, and clicks on the view's close button also lead
 * to quitPaytable. quitPaytable hides the platform close button, shows mainScene and then
 * re-enables UI elements on a later run. setMainScene must be called before any of these paths can
 * fire.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common4.core.platform.events.CloseButtonEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CloseSceneEvent;
import com.bralevo.ngm.games.common4.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.loading.SceneLoadHandler;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class AbstractPaytableScene<T extends BasePayTableView> extends Scene<T> {

    protected Scene<? extends View> mainScene;

    /**
     * Holds the registrations made in onShow so onHide can remove them. Without that, each reshow
     * would add another pair of handlers and quitPaytable would run once per pair.
     */
    private List<HandlerRegistration> handlers = new ArrayList<>();

    public void setMainScene(SlotMainScene<? extends View> mainScene) {
        this.mainScene = mainScene;
    }

    protected void quitPaytable() {
        GameContext.cp().showCloseButton(false);
        ScenesHelper.show(mainScene);
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                GameContext.cp().sendSetUiElementsStateRequest(true, true);
            }
        });
    }

    @Override
    public void load(SceneLoadHandler handler) {
        // The matching releaseUI is in onShow, so the UI stays blocked from load until the scene
        // is actually shown.
        GameContext.blockUI();
        super.load(handler);
    }

    @Override
    public void init() {
        super.init();
        // The close button is optional in the view. Without it, the scene closes only through the
        // platform events registered in onShow.
        if (view().closeButton() != null) {
            view().closeButton().addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    quitPaytable();
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        GameContext.releaseUI();

        // Tells the platform that the paytable is now the active scene, before the close handlers
        // are subscribed.
        GameContext.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Paytable.id());
        handlers.add(Events.addHandler(CloseSceneEvent.class, new Handler<CloseSceneEvent>() {
            @Override
            public void handle(CloseSceneEvent event) {
                quitPaytable();
            }
        }));
        handlers.add(Events.addHandler(CloseButtonEvent.class, new Handler<CloseButtonEvent>() {
            @Override
            public void handle(CloseButtonEvent event) {
                quitPaytable();
            }
        }));
    }

    @Override
    public void onHide() {
        super.onHide();

        // Removes every handler added in onShow and empties the list, so the next onShow starts
        // from zero registrations.
        for (HandlerRegistration registration : handlers) {
            registration.removeHandler();
        }
        handlers.clear();
    }
}

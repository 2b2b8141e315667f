package com.bralevo.ngm.games.common.table.ui.stage;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common.table.card.ui.widget.TableLimitsPanel;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.concurrent.Handler;

/**
 * The table limits overlay: its "limits_panel" (a TableLimitsPanel) shows the minimum and maximum
 * bet of the game limits each time the overlay is shown; its "close" button (or the device's back) closes the overlay.
 */
public class LimitsScene extends Scene<View> {

    @Override
    public void init() {
        super.init();
        Widget close = root().lookup("close");
        if (close != null) {
            close.setOnClick(new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    close();
                }
            });
        }
    }

    /** Removes the overlay: the table's own scene is the platform's active scene again. */
    public void close() {
        Stage.removeOverlay(this);
        GameContext.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Game.id());
    }

    @Override
    public void onShow() {
        super.onShow();
        updateLimits();
    }

    public void updateLimits() {
        Widget panel = root().lookup("limits_panel");
        GameLimits limits = GameContext.limits();
        if (panel instanceof TableLimitsPanel && limits != null) {
            ((TableLimitsPanel) panel).setLimits(limits.getMinBet(), limits.getMaxBet());
        }
    }
}

package com.bralevo.ngm.games.common.table.ui.stage;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;
import com.bralevo.casino.common.types.game.response.RouletteLimits;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.events.LimitsSelectedEvent;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.games.common.table.card.ui.widget.TableLimitsPanel;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The table limits overlay: its "limits_panel" (a TableLimitsPanel) shows the minimum and maximum
 * bet of the game limits each time the overlay is shown, its "limits_table" (a SelectTable, where
 * the scene has one) lists the limit sets the server offers; its "close" button takes the set
 * chosen (the first without a table), which the table plays at from then on, and closes the
 * overlay (the device's back closes it too).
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
                    selectLimits();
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
        Widget table = root().lookup("limits_table");
        if (table instanceof SelectTable) {
            List<List<String>> rows = new ArrayList<>();
            for (Object set : limitSets()) {
                LimitsData bounds = bounds(set);
                rows.add(new ArrayList<>(bounds == null ? Arrays.asList("", "")
                        : Arrays.asList(GameContext.formatAmount(bounds.getMinBet()),
                        GameContext.formatAmount(bounds.getMaxBet()))));
            }
            ((SelectTable) table).setData(rows);
        }
    }

    /**
     * The limit sets to choose from: a roulette's table limits, otherwise the game limits and their
     * alternatives.
     */
    protected List<Object> limitSets() {
        List<Object> sets = new ArrayList<>();
        GameLimits limits = GameContext.limits();
        GameLimitsInfo info = limits != null ? limits.get() : null;
        if (info != null && info.getRouletteLimits() != null && !info.getRouletteLimits().isEmpty()) {
            sets.addAll(info.getRouletteLimits());
        } else if (info != null) {
            sets.add(info);
            if (info.getAltLimits() != null) {
                sets.addAll(info.getAltLimits());
            }
        }
        return sets;
    }

    protected static LimitsData bounds(Object set) {
        if (set instanceof RouletteLimits) {
            return ((RouletteLimits) set).getLimits().get(RouletteLimitTypesEnum.TABLE_LIMIT);
        }
        return new LimitsData(((GameLimitsInfo) set).getMinBet(), ((GameLimitsInfo) set).getMaxBet());
    }

    /** Takes the chosen set as the table's limits and has the game log in again at them. */
    @SuppressWarnings("unchecked")
    protected void selectLimits() {
        SelectableGameLimits<Object> limits = GameContext.limits();
        List<Object> sets = limitSets();
        if (limits == null || limits.isSelected() || sets.isEmpty()) {
            return;
        }
        Widget table = root().lookup("limits_table");
        int index = table instanceof SelectTable ? ((SelectTable) table).getSelectedIndex() : 0;
        Object set = sets.get(index >= 0 && index < sets.size() ? index : 0);
        LimitsData bounds = bounds(set);
        if (bounds != null && bounds.getMinBet() != null && bounds.getMaxBet() != null) {
            limits.setMinBet(bounds.getMinBet());
            limits.setMaxBet(bounds.getMaxBet());
        }
        limits.setSelected(set);
        Events.fire(new LimitsSelectedEvent());
    }
}

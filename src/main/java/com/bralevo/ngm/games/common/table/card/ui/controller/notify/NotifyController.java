/*
 * Every notice replaces the text of the one message panel, so a later message hides an earlier
 * one, and clearing sets it to null. The three confirm methods differ only in their text key and
 * share confirm, which reads the warnings setting on every call, so a change in the settings takes
 * effect at the next confirmation.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.notify;

import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.StubMessagePanel;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.utils.concurrent.Handler;

/**
 * Tells the player things on the message panel (texts by key) and asks on the confirm popup; with
 * the warnings switched off in the settings, a confirmation is taken as yes.
 */
public class NotifyController extends BaseDynamicController implements INotifyController {

    protected final BjSettings settings = BjGame.settings();

    protected StubMessagePanel messagePanel;
    protected ConfirmPopup confirmPopup;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        messagePanel = view.messagePanel();
        confirmPopup = view.confirmPopup();
    }

    @Override
    public void clearMessagePanel() {
        // A null key empties the panel; exceedPlaceLimits does the same when show is false.
        messagePanel.setMessage(null);
    }

    @Override
    public void dealingCardsMessage() {
        messagePanel.setMessage("message.dealing");
    }

    @Override
    public void confirmClearBet(Runnable yesAction, Runnable noAction) {
        confirm("confirm.clear_bet", yesAction, noAction);
    }

    @Override
    public void confirmHit(int handScore, Runnable yesAction, Runnable noAction) {
        confirm("confirm.hit", yesAction, noAction);
    }

    @Override
    public void confirmStand(int handPoints, Runnable yesAction, Runnable noAction) {
        confirm("confirm.stand", yesAction, noAction);
    }

    @Override
    public void confirmNoMixedGcAllowed() {
        messagePanel.setMessage("message.no_mixed_gc");
    }

    @Override
    public void confirmNoMultipleGcAllowed() {
        messagePanel.setMessage("message.no_multiple_gc");
    }

    @Override
    public void confirmOnlyRealMoney() {
        messagePanel.setMessage("message.only_real_money");
    }

    @Override
    public void exceedTableMax() {
        messagePanel.setMessage("message.table_max");
    }

    @Override
    public void exceedPlaceLimits(boolean show) {
        messagePanel.setMessage(show ? "message.place_limits" : null);
    }

    protected void confirm(String textKey, final Runnable yesAction, final Runnable noAction) {
        // With warnings off the yes action runs at once and the no action never runs; with them
        // on, each action is wrapped as the popup's handler for its answer.
        if (settings.getWarningsEnabledProperty().getValue()) {
            confirmPopup.show(textKey, handler(yesAction), handler(noAction));
        } else {
            yesAction.run();
        }
    }

    /**
     * Adapts a Runnable to the popup's ActionEvent handler; the event itself is ignored.
     */
    protected Handler<ActionEvent> handler(final Runnable action) {
        return new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                action.run();
            }
        };
    }
}

/*
 * Builds its 52 card buttons in init, each tap appending a new Card to selected and rewriting the
 * label, and the OK, Clear and Cancel buttons all end in clear or finish. Finish resets the shared
 * selection before calling the result handler, so each opening of the overlay starts empty.
 */
package com.bralevo.ngm.games.common.table.ui.stage;

import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.ngm.uicore.widget.parents.VBox;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug overlay for choosing the cards of the next deal: one button per card (a row per suit), the
 * chosen cards in order, and OK / Clear / Cancel. OK hands the chosen cards to the result handler
 * and closes; Cancel hands an empty list.
 */
public class DebugCardsScene extends Scene<View> {

    /**
     * The picked cards in tap order; select does no duplicate check, so tapping a card twice lists
     * it twice.
     */
    protected final List<Card> selected = new ArrayList<>();
    protected final Label selectionLabel = new Label("");
    protected Handler<List<Card>> resultHandler;

    public void setResultHandler(Handler<List<Card>> resultHandler) {
        this.resultHandler = resultHandler;
    }

    public List<Card> getSelected() {
        // The returned list is a read-only view, so it still changes as cards are picked, cleared
        // or finished.
        return Collections.unmodifiableList(selected);
    }

    @Override
    public void init() {
        super.init();
        VBox panel = new VBox(4f);
        panel.setBackground(new Background("#e333"));
        panel.setPadding(new Insets(8));
        // Four suits times thirteen ranks gives one row of 13 buttons per suit, each titled rank
        // then suit, such as "10h".
        for (final Card.Suit suit : Card.Suit.values()) {
            HBox row = new HBox(2f);
            for (final Card.Rank rank : Card.Rank.values()) {
                row.addChildren(button(rank.getLabel() + suit.getLabel(), new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        // A fresh Card per tap is enough, because Card compares by rank and suit
                        // rather than by identity.
                        select(new Card(rank, suit));
                    }
                }));
            }
            panel.addChildren(row);
        }
        panel.addChildren(selectionLabel);
        panel.addChildren(new HBox(8f,
                button("OK", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        // The copy is taken first because finish clears selected; passing selected
                        // itself would hand the handler an empty list.
                        finish(new ArrayList<>(selected));
                    }
                }),
                button("Clear", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        clear();
                    }
                }),
                button("Cancel", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        finish(new ArrayList<Card>());
                    }
                })));
        AnchorPanel.setAnchors(panel, "10 10 null 10");
        root().addChildren(panel);
    }

    protected Button button(String text, Handler<ActionEvent> handler) {
        Button button = DebugScene.Section.createButton(text, DebugScene.Section.BG_H2);
        button.setOnAction(handler);
        return button;
    }

    public void select(Card card) {
        selected.add(card);
        updateLabel();
    }

    public void clear() {
        selected.clear();
        updateLabel();
    }

    protected void updateLabel() {
        StringBuilder text = new StringBuilder();
        for (Card card : selected) {
            if (text.length() > 0) {
                text.append(' ');
            }
            // The label reads rank then suit, space separated, such as "Ah 10s", the same form as
            // the button titles.
            text.append(card.getRank().getLabel()).append(card.getSuit().getLabel());
        }
        selectionLabel.setText(text.toString());
    }

    /** Closes the overlay and passes the cards on (the selection starts empty next time). */
    protected void finish(List<Card> result) {
        // The overlay is removed and the selection reset before the handler runs, so the handler
        // gets only its own result list.
        Stage.removeOverlay(this);
        selected.clear();
        updateLabel();
        // Without a handler the chosen cards are simply dropped.
        if (resultHandler != null) {
            resultHandler.handle(result);
        }
    }
}

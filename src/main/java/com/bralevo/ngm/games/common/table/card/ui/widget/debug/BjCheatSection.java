/*
 * Debug cheat panel for a blackjack table that builds a text sequence of deal results in a shared
 * text field and passes it to a Listener. The field can be filled by typing, by picking cards in
 * an overlay scene, by appending preset cheats, or by generating low-rank cards. The Fire action
 * and the all-hands button pass the sequence with spin set to true, while Add and the card picker
 * pass false. Other buttons flip game settings and state through toggle buttons or fire
 * golden-chips events. The constructor builds the header row before any buttons.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.debug;

import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsInfoEvent;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsUpdateEvent;
import com.bralevo.ngm.games.common.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.roulette.platform.events.GoldenChipsV2UpdateEvent;
import com.bralevo.ngm.games.common.table.ui.stage.DebugCardsScene;
import com.bralevo.ngm.games.common.table.ui.widget.Card;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BjCheatSection extends CheatSection {

    /**
     * Minimum number of card entries generated for the "All hands 5 cards" button; the limit is
     * only checked between ranks, so the result can be longer.
     */
    protected static final int LOW_RANK_CARDS_LIMIT = 55;

    /**
     * Preferred size given to every button added through the addButton(String, Handler) override,
     * including those from addCheat.
     */
    protected static final IPoint2D BUTTON_SIZE = new Point2D(80, 30);

    /**
     * Background fill of the sequence text field; INSETS below is passed with it.
     */
    protected static final String BG_FILL = "#9fff, #ddd";
    protected static final String INSETS = "0, 1";

    /**
     * Background of the Fire, Add and Clear buttons in the sequence row.
     */
    protected static final String ACTION_BUTTON_COLOR = "#ccc0";

    /**
     * Captured once at construction; the golden-chips handlers hide the panel through it, while
     * the Cards handler fetches the panel again.
     */
    protected final DebugScene.Debug debugPanel = GameDebug.getInstance().getDebug();

    protected final Listener listener;
    /**
     * Read once from the rules config; sets how many copies of each suit and rank the low-rank
     * generator emits.
     */
    protected final int decksCount;

    protected final TextInput sequenceField;

    public BjCheatSection(Listener listener) {
        super(null, null);
        this.listener = listener;

        RulesConfig rulesConfig = BjGame.configItem("rules");
        decksCount = rulesConfig.getDecksCount();

        // header
        sequenceField = createSequenceField();

        // Replaces the superclass child at index 1 with the instruction label and puts the
        // sequence row right after it, at index 2.
        getChildren().get(1).removeFromParent();
        addChildren(1, createInstructionLabel());
        // sequenceField must already be assigned here, because the row embeds it and every handler
        // reads it.
        addChildren(2, createSequenceRow(sequenceField));

        // buttons
        addStandardButtons();
        addGCButtons();
    }

    //blackjack game cheats
    protected void addStandardButtons() {
        // Opens the shared card-picker scene as an overlay and hides the debug panel; the picked
        // cards come back through the result handler.
        addButton("Cards", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                DebugCardsScene debugCardsScene = Scenes.getInstance(DebugCardsScene.class);
                debugCardsScene.setResultHandler(new Handler<List<Card>>() {
                    @Override
                    public void handle(List<Card> result) {
                        // The scene instance is shared through Scenes.getInstance, so the handler
                        // is detached on the first result and later uses of the scene no longer
                        // report to this section.
                        Scenes.getInstance(DebugCardsScene.class).setResultHandler(null);

                        // An empty pick leaves the field and the applied cheats unchanged.
                        if (!result.isEmpty()) {
                            applyCards(result);
                        }
                    }
                });
                Stage.addOverlay(debugCardsScene);
                GameDebug.getInstance().getDebug().hidePanel();
            }
        });
        // Overwrites any typed sequence with generated low-rank cards and sends it with spin set
        // to true.
        addButton("All hands\n5 cards", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                sequenceField.setText(generateLowRankCardsCheat(LOW_RANK_CARDS_LIMIT));
                startSequence();
            }
        });
        RulesConfig rulesConfig = BjGame.config().getConfigItem("rules");
        // The left/right hand toggle is offered only when the rules allow both hands.
        if (rulesConfig.isBothHandsSupported()) {
            addButton(new BjToggleCheatButton("Right\nhand", "Left\nhand", BjGame.settings().getProperty("left_hand")));
        }
        addButton(new BjToggleCheatButton("Warnings\noff", "Warnings\non", BjGame.settings().getWarningsEnabledProperty()));

        addButton(new BjToggleCheatButton("Turbo\noff", "Turbo\non", BjGame.settings().getTurboProperty()));

        addButton(new BjToggleCheatButton("Deal\nsuccess", "Deal\nfailed", BjGame.state().getDealFailProperty()));


    }

    //cheats for golden chips logic
    private void addGCButtons() {
        // Hides the panel, then fires one of two golden-chips update events depending on the
        // rules.
        addButton("GC Update", new Handler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                debugPanel.hidePanel();
                Logger.debug("[BjCheatSection] GC Update");
                RulesConfig rulesConfig = BjGame.config().getConfigItem("rules");
                // With deduction enabled the V2 event gets a list of value, amount and bonus id
                // triples; otherwise the older event gets a map from chip value to amount.
                if (rulesConfig.isGcDeductionEnabled()) {
                    List<List<Integer>> gcBonusList = new ArrayList<>();
                    gcBonusList.add(gcBonusData(1, 1, 123456));
                    gcBonusList.add(gcBonusData(1, 1, 123457));
                    gcBonusList.add(gcBonusData(10, 2, 123458));
                    gcBonusList.add(gcBonusData(25, 5, 123459));
                    gcBonusList.add(gcBonusData(50, 5, 123460));
                    gcBonusList.add(gcBonusData(100, 3, 123461));
                    Events.fire(new GoldenChipsV2UpdateEvent(gcBonusList));
                } else {
                    Events.fire(new GoldenChipsUpdateEvent(new HashMap<Integer, Integer>() {
                        {
                            put(1, 1);
                            put(10, 2);
                            put(25, 5);
                            put(50, 5);
                            put(100, 3);
                            put(200, 10);
                        }
                    }));
                }
            }
        });
        // Fires the V2 update with an empty list, to exercise the no-bonus case.
        addButton("Empty GC\nUpdate", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent actionEvent) {
                debugPanel.hidePanel();
                Logger.debug("[BjCheatSection] Empty GC Update");
                Events.fire(new GoldenChipsV2UpdateEvent(new ArrayList<>()));
            }
        });
        addButton("GC Info", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                debugPanel.hidePanel();
                Events.fire(new GoldenChipsInfoEvent());
            }
        });
    }

    /**
     * Builds a three-entry list in the order value, amount, bonus id, e.g. (10, 2, 123458) becomes
     * [10, 2, 123458].
     */
    protected List<Integer> gcBonusData(int value, int amount, int bonusId) {
        return new ArrayList<Integer>() {
            {
                add(value);
                add(amount);
                add(bonusId);
            }
        };
    }

    protected Label createInstructionLabel() {
        TextFormat textFormat = new TextFormat();
        textFormat.setColor(-1);
        Label label = new Label();
        label.setTextFormat(textFormat);
        label.setText("Enter deal results sequence and press 'Spin' or 'Apply', otherwise sequence will not be saved");
        return label;
    }

    protected HBox createSequenceRow(TextInput textInput) {
        HBox panel = createCheatPanel();
        panel.addChildren(
                textInput,
                createActionButton("Fire", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        startSequence();
                    }
                }),
                createActionButton("Add", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        applySequence();
                    }
                }),
                createActionButton("Clear", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        clearSequence();
                    }
                })
        );
        return panel;
    }

    protected HBox createCheatPanel() {
        HBox panel = new HBox();
        panel.setPadding(new Insets(0, 0, 10, 0));
        panel.setSpacing(10);
        return panel;
    }

    protected TextField createSequenceField() {
        TextField textField = new TextField();
        textField.setBackground(new Background(BG_FILL, INSETS));
        textField.setTextPadding(new Insets(0, 5));
        return textField;
    }

    /**
     * The text is passed as it is; it may be empty.
     */
    protected void startSequence() {
        String text = sequenceField.getText();
        listener.applyCheats(text, true);
    }

    protected void applyCards(List<Card> cards) {
        // Focus is dropped from the field before its text is replaced with the picked cards.
        sequenceField._setFocused(false);
        sequenceField.setText(convertCardsToCheat(cards));
        // The cards are sent with spin set to false, the same way the Add action sends them.
        listener.applyCheats(sequenceField.getText(), false);
    }

    protected void applySequence() {
        String text = sequenceField.getText();
        listener.applyCheats(text, false);
    }

    protected void clearSequence() {
        sequenceField.setText("");
    }

    /**
     * Adds a preset button whose click appends the cheat to the current field text rather than
     * sending it.
     */
    public void addCheat(String title, final String cheat) {
        addButton(title, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                appendSequence(cheat);
            }
        });
    }

    @Override
    public Button addButton(String text, Handler<ActionEvent> handler) {
        // Only buttons created from text and a handler get BUTTON_SIZE; toggle buttons added as
        // widgets keep their own size.
        Button button = super.addButton(text, handler);
        button.setPrefSize(BUTTON_SIZE);
        return button;
    }

    protected void appendSequence(String append) {
        String sequence = sequenceField.getText();
        // A null or empty field takes the cheat as it is; otherwise ", " joins them, e.g. "A" plus
        // "B" gives "A, B".
        sequence = (sequence == null || sequence.isEmpty() ? "" : sequence + ", ") + append;
        sequenceField.setText(sequence);
    }

    protected Button createActionButton(String text, Handler<ActionEvent> handler) {
        Button actionButton = createButton(text, new Background(ACTION_BUTTON_COLOR));
        actionButton.setOnAction(handler);
        return actionButton;
    }

    /**
     * Each card becomes its suit label followed by its rank label, joined by a bare comma, so two
     * cards give "xy,zw".
     */
    protected String convertCardsToCheat(List<Card> cards) {
        StringBuilder sb = new StringBuilder();
        for (Card card : cards) {
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(card.getSuit().getLabel()).append(card.getRank().getLabel());
        }
        return sb.toString();
    }

    protected String generateLowRankCardsCheat(int limit) {
        StringBuilder sb = new StringBuilder();
        int cardsCount = 0;
        // Ranks are taken in ordinal order and each rank adds suits × decksCount entries before
        // the limit is checked again. With 24 entries per rank the count goes 24, 48, then 72,
        // because 48 is still below 55.
        for (int rankOrdinal = 0; (cardsCount < limit) && (rankOrdinal < Card.Rank.values().length); rankOrdinal++) {
            Card.Rank rank = Card.Rank.values()[rankOrdinal];
            for (int suitOrdinal = 0; suitOrdinal < Card.Suit.values().length; suitOrdinal++) {
                Card.Suit suit = Card.Suit.values()[suitOrdinal];
                // Every entry is followed by a comma, so the string ends with one; a decksCount of
                // zero yields an empty string.
                for (int deck = 0; deck < decksCount; deck++) {
                    sb.append(suit.getLabel());
                    sb.append(rank.getLabel());
                    sb.append(',');
                    cardsCount++;
                }
            }
        }
        return sb.toString();
    }

    //
    // Listener
    //

    public interface Listener {
        /**
         * spin is true when the sequence should also start a deal (Fire, all-hands button) and
         * false when it is only stored (Add, card picker).
         */
        void applyCheats(String sequence, boolean spin);
    }

}

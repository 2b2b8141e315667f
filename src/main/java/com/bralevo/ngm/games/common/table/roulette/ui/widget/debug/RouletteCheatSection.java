/*
 * Adds roulette-specific controls to the debug cheat section. Buttons append a randomly chosen
 * number from a bet group to a comma-separated sequence field, and a Spin/Apply/Clear row passes
 * that text to the Listener. Spin and Apply differ only in the boolean they pass; Clear empties
 * the field and passes null. When golden chips are supported and the user is in offline mode,
 * extra buttons hide the debug panel and then fire golden-chip update or info events through
 * Events. setCheatSequence lets callers refill the field in the same format that appendSequence
 * produces.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.debug;

import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsInfoEvent;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsUpdateEvent;
import com.bralevo.ngm.games.common.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common.table.roulette.model.CheatValuesProvider;
import com.bralevo.ngm.games.common.table.roulette.platform.events.GoldenChipsV2UpdateEvent;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RouletteCheatSection extends CheatSection {

    public interface Listener {
        /**
         * spin is true from the Spin button and false from Apply and Clear. sequence is null only
         * when it comes from Clear.
         */
        void applyCheats(String sequence, boolean spin);
    }

    protected static final String ACTION_BUTTON_COLOR = "#ccc0";
    protected static final String BG_FILL = "#9fff, #ddd";
    protected static final String INSETS = "0, 1";

    /**
     * Preferred size given to every button added through the addButton(String, Handler) override.
     */
    protected static final IPoint2D BUTTON_SIZE = new Point2D(80, 30);

    /**
     * Fetched once at construction. The golden-chip buttons use it to hide the debug panel before
     * firing their events.
     */
    protected final DebugScene.Debug debugPanel = GameDebug.getInstance().getDebug();

    protected final Random random = new Random();
    protected final Listener listener;
    protected final TextInput sequenceField;

    public RouletteCheatSection(CheatValuesProvider valuesProvider, Listener listener) {
        super(null, null);
        this.listener = listener;

        // The field is created before createSequenceRow uses it. The inherited child at index 1 is
        // removed and replaced by the instruction label, with the sequence row at index 2.
        sequenceField = createSequenceField();
        ((Widget) getChildren().get(1)).removeFromParent();
        addChildren(1, createInstructionLabel());
        addChildren(2, createSequenceRow(sequenceField));

        addStandardButtons(valuesProvider);

        // Both conditions are required; otherwise the section has only the standard buttons.
        if (RouletteGame.config().isFeatureSupported("golden_chips") && RouletteGame.user().isOfflineMode()) {
            addGCButtons();
        }
    }

    /**
     * Each button picks from the number array the provider returned when the section was built,
     * and rows are requested by index 0, 1 and 2. The neighbour groups appear only when that
     * feature is supported.
     */
    protected void addStandardButtons(CheatValuesProvider valuesProvider) {
        addButton("Zero", createCheatHandler(valuesProvider.getZeros()));
        addButton("Even", createCheatHandler(valuesProvider.getEven()));
        addButton("Odd", createCheatHandler(valuesProvider.getOdd()));
        addButton("Red", createCheatHandler(valuesProvider.getRed()));
        addButton("Black", createCheatHandler(valuesProvider.getBlack()));
        addButton("Top row", createCheatHandler(valuesProvider.getRow(0)));
        addButton("Middle row", createCheatHandler(valuesProvider.getRow(1)));
        addButton("Bottom row", createCheatHandler(valuesProvider.getRow(2)));
        addButton("1 - 12", createCheatHandler(valuesProvider.getFirst12()));
        addButton("13 - 24", createCheatHandler(valuesProvider.getSecond12()));
        addButton("25 - 36", createCheatHandler(valuesProvider.getThird12()));
        addButton("1 - 18", createCheatHandler(valuesProvider.getFirstHalf()));
        addButton("19 - 36", createCheatHandler(valuesProvider.getSecondHalf()));
        if (RouletteGame.config().isFeatureSupported("neighbors")) {
            addButton("Tier", createCheatHandler(valuesProvider.getTier()));
            addButton("Orphelins", createCheatHandler(valuesProvider.getOrphelins()));
            addButton("Voisins\ndu zero", createCheatHandler(valuesProvider.getVoisinsDuZero()));
        }
        // Added through addButton(Button), a different overload, so the size override below does
        // not apply to it.
        addButton(new TriplexCheatButton(
                "retain_winning_bets",
                "Retain bets\nDefault",
                "Retain bets\nOn",
                "Retain bets\nOff"
        ));
    }

    private void addGCButtons() {
        addButton(new TriplexCheatButton(
                "deduct_from_win",
                "Deduct GC\nDefault",
                "Deduct GC\nOn",
                "Deduct GC\nOff"
        ));
        addButton("GC Update", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                debugPanel.hidePanel();
                // Version 2 sends a list of [value, amount, bonusId] triples, so the same value
                // can appear twice with different bonus ids, as value 1 does here. Any other
                // version sends a value-to-amount map, which holds each value once.
                if (RouletteGame.config().getGameFlowConfig().getGcVersion() == 2) {
                    List<List<Integer>> gcBonusList = new ArrayList<>();
                    gcBonusList.add(gcBonusData(1, 1, 123456));
                    gcBonusList.add(gcBonusData(1, 1, 123457));
                    gcBonusList.add(gcBonusData(10, 2, 123458));
                    gcBonusList.add(gcBonusData(25, 5, 123459));
                    gcBonusList.add(gcBonusData(50, 5, 123460));
                    gcBonusList.add(gcBonusData(100, 3, 123461));
                    gcBonusList.add(gcBonusData(200, 10, 123462));
                    Events.fire(new GoldenChipsV2UpdateEvent(gcBonusList));
                } else {
                    // Double-brace initialization creates an anonymous HashMap subclass and fills
                    // it in the instance initializer.
                    Events.fire(new GoldenChipsUpdateEvent(new HashMap<Integer, Integer>() {{
                        put(1, 1);
                        put(10, 2);
                        put(25, 5);
                        put(50, 5);
                        put(100, 3);
                        put(200, 10);
                    }}));
                }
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
     * Returns a three-element list in the order value, amount, bonusId; gcBonusData(10, 2, 123458)
     * gives [10, 2, 123458].
     */
    protected List<Integer> gcBonusData(int value, int amount, int bonusId) {
        return new ArrayList<Integer>() {{
           add(value);
           add(amount);
           add(bonusId);
        }};
    }

    /**
     * Each press appends one element chosen uniformly at random. An empty array makes
     * Random.nextInt(0) throw IllegalArgumentException.
     */
    public Handler<ActionEvent> createCheatHandler(final int[] numbers) {
        return new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                appendSequence(Integer.toString(numbers[random.nextInt(numbers.length)]));
            }
        };
    }

    protected Label createInstructionLabel() {
        TextFormat textFormat = new TextFormat();
        textFormat.setColor(0xFFFFFFFF);

        Label label = new Label();
        label.setTextFormat(textFormat);
        label.setText("Enter deal results sequence and press 'Spin' or 'Apply', otherwise sequence will not be saved");
        return label;
    }

    protected HBox createSequenceRow(TextInput textInput) {
        HBox panel = createCheatPanel();
        panel.addChildren(
                textInput,
                createActionButton("Spin", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        startSequence();
                    }
                }),
                createActionButton("Apply", new Handler<ActionEvent>() {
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
     * Spin and Apply both send the raw field text, which may be empty. The text is not parsed or
     * checked here.
     */
    protected void startSequence() {
        listener.applyCheats(sequenceField.getText(), true);
    }

    protected void applySequence() {
        listener.applyCheats(sequenceField.getText(), false);
    }

    /**
     * The field is emptied first, and then null is sent rather than the empty text.
     */
    protected void clearSequence() {
        sequenceField.setText("");
        listener.applyCheats(null, false);
    }

    /**
     * Appends the given text as it is rather than a random pick, so it may hold several numbers or
     * any other string.
     */
    public void addCheat(String title, final String cheat) {
        addButton(title, new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                appendSequence(cheat);
            }
        });
    }

    /**
     * Every button added this way, by this class or by callers, gets BUTTON_SIZE as its preferred
     * size.
     */
    @Override
    public Button addButton(String text, Handler<ActionEvent> handler) {
        Button button = super.addButton(text, handler);
        button.setPrefSize(BUTTON_SIZE);
        return button;
    }

    /**
     * ", " is inserted only when the field already holds text. An empty field plus "17" gives
     * "17", and "5" plus "17" gives "5, 17".
     */
    protected void appendSequence(String append) {
        String sequence = this.sequenceField.getText();
        sequenceField.setText((sequence != null && !sequence.isEmpty() ? (sequence + ", ") : "") + append);
    }

    protected Button createActionButton(String text, Handler<ActionEvent> handler) {
        // Action buttons get the ACTION_BUTTON_COLOR background. They are built directly rather
        // than through addButton, so the size override does not touch them.
        Button button = createButton(text, new Background(ACTION_BUTTON_COLOR));
        button.setOnAction(handler);
        return button;
    }

    public void setCheatSequence(String sequence) {
        sequenceField.setText(sequence);
    }

    /**
     * Reuses List.toString and strips the brackets, so [5, 17] becomes "5, 17", the same format
     * appendSequence builds. An empty list gives "", and null also clears the field.
     */
    public void setCheatSequence(List<Integer> cheatsList) {
        if (cheatsList != null) {
            String cheatsString = cheatsList.toString();
            sequenceField.setText(cheatsString.substring(1, cheatsString.length() - 1));
        } else {
            sequenceField.setText("");
        }
    }
}

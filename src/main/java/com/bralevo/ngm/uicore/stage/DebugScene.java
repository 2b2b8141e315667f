package com.bralevo.ngm.uicore.stage;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.ngm.uicore.widget.parents.VBox;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay scene of developer tools: a toggle button opens a {@link Debug} panel with a row of
 * section tabs; each {@link Section} holds buttons and fields of one tool.
 */
public class DebugScene extends Scene<View> {

    private final Debug debug = new Debug();

    @Override
    public void init() {
        super.init();
        AnchorPanel.setAnchors(debug, "0 0 null 0");
        root().addChildren(debug);
        root().setPropagative(true);
    }

    public Debug getDebug() {
        return debug;
    }

    /**
     * The debug panel: a row of buttons (one per section, plus free buttons) and the content of
     * the open section below it.
     */
    public static class Debug extends VBox {

        private final HBox buttons = new HBox();
        private final List<Section> sections = new ArrayList<Section>();
        private Section open;

        public Debug() {
            setBackground(new Background("#c333"));
            setPadding(new Insets(4));
            buttons.setSpacing(4);
            addChildren(buttons);
            setSpacing(4);
        }

        public List<Section> getSections() {
            return sections;
        }

        /**
         * Adds a section with a tab button at the given position among the tabs.
         */
        public void addSection(int index, final Section section) {
            section.owner = this;
            int i = Math.max(0, Math.min(index, sections.size()));
            sections.add(i, section);
            Button tab = Section.createButton(section.getTitle(), Section.BG_H1);
            tab.setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    showSection(open == section ? null : section);
                }
            });
            buttons.addChild(Math.min(i, buttons.getChildren().size()), tab);
        }

        public Button addButton(String text, Handler<ActionEvent> handler) {
            Button b = Section.createButton(text, Section.BG_H2);
            if (handler != null) {
                b.setOnAction(handler);
            }
            buttons.addChildren(b);
            return b;
        }

        /**
         * Shows the section's content under the tabs, or hides the open one for null.
         */
        public void showSection(Section section) {
            if (open != null) {
                removeChildren(open);
                open.onHide();
            }
            open = section;
            if (section != null) {
                addChildren(section);
                section.onShow();
            }
        }

        public void hidePanel() {
            showSection(null);
        }
    }

    /**
     * One tool of the debug panel: a titled column of buttons and fields.
     */
    public static class Section extends VBox {

        public static final Background BG_H1 = new Background("#c036");
        public static final Background BG_H2 = new Background("#c555");

        private final String title;
        private final HBox row = new HBox();
        Debug owner;

        public Section(String title) {
            this.title = title;
            row.setSpacing(4);
            setSpacing(4);
            addChildren(row);
        }

        public String getTitle() {
            return title;
        }

        /**
         * Space around this section in the debug panel's column.
         */
        public void setMargin(Insets margin) {
            VBox.setMargin(this, margin);
        }

        public Debug getOwner() {
            return owner;
        }

        public void hideOwner() {
            if (owner != null) {
                owner.hidePanel();
            }
        }

        public static Button createButton(String text, Background bg) {
            Button b = new Button(text);
            b.setBackground(bg);
            b.setTextAlign(Pos.CENTER);
            b.setTextPadding(new Insets(4));
            return b;
        }

        public Button addButton(Button button, Handler<ActionEvent> handler) {
            if (handler != null) {
                button.setOnAction(handler);
            }
            row.addChildren(button);
            return button;
        }

        public Button addButton(String text, Handler<ActionEvent> handler) {
            return addButton(createButton(text, BG_H2), handler);
        }

        public void onShow() {
        }

        public void onHide() {
        }

        /**
         * Debug tools work on the scene shown on the stage.
         */
        @Override
        public Scene getScene() {
            Scene s = super.getScene();
            return s != null ? s : Stage.getCurrentScene();
        }
    }
}

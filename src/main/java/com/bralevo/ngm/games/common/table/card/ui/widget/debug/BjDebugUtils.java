package com.bralevo.ngm.games.common.table.card.ui.widget.debug;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;

import java.util.Locale;

/**
 * Widgets of the card games' debug tools.
 */
public final class BjDebugUtils {

    private static String language;

    private BjDebugUtils() {
    }

    /** The language the label names; the device's language unless set. */
    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /**
     * A small label in the top right corner naming the game's language (hidden at first), for
     * checking translations.
     */
    public static Label createLanguageLabel() {
        Label label = new Label("Language: " + getLanguage());
        label.setBackground(new Background("#c000"));
        label.setPadding(new Insets(4));
        AnchorPanel.setAnchors(label, "4 4 null null");
        label.setVisible(false);
        return label;
    }
}

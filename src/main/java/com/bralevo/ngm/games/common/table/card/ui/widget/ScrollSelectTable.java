package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Pane;

/**
 * A select table of the card games whose rows keep their proportions: the content is as tall as
 * its rows at the table's width, and the player drags it to scroll.
 */
public class ScrollSelectTable extends SelectTable {

    /** The content's aspect ratio from its rows' ratios; a table without rows hides its content. */
    protected void updateContentRatio() {
        float ratio = 0;
        for (Widget row : content.getChildren()) {
            ((Pane) row).layout();
            Float childRatio = row.getAspectRatio();
            ratio += childRatio != null ? 1 / childRatio : 0;
        }
        if (ratio > 0) {
            content.setAspectRatio(1 / ratio);
            content.setVisible(true);
        } else {
            content.setVisible(false);
        }
        updateScrollSize();
        updateScrollPos();
    }
}

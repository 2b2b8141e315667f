package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * The table panel that scrolls sideways to bring a seat into view on small screens.
 */
public class ScrollPanel extends Panel {
}

package com.bralevo.ngm.games.common.table.card.ui.widget.popup;

import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;

/**
 * A confirmation whose message wraps over several lines.
 */
public class MultilineConfirmPopup extends ConfirmPopup {
}

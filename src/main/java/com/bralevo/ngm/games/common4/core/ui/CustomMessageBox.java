package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.games.common4.core.ui.widgets.InfoPopup;

/**
 * A message box of the game's own look, shown with a message and a close button.
 */
public class CustomMessageBox extends InfoPopup {
}

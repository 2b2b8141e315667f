package com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons;

import com.bralevo.ngm.uicore.widget.controls.Button;

/**
 * A button at the side of the reels (paytable, settings, sound); in left-hand mode the side
 * buttons move to the other side.
 */
public class SideButton extends Button {
}

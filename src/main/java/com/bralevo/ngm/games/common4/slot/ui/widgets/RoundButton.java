package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.widget.controls.Button;

/**
 * A round button of the slot (spin, stop, autoplay).
 */
public class RoundButton extends Button {
}

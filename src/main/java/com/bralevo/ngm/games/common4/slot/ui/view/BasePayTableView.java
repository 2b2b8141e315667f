package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * The widgets of the slot's paytable scene: its pages (shown one at a time), the buttons turning
 * them and the close button. Every widget but the pages is optional.
 */
@JMM("paytable-scene")
public interface BasePayTableView extends View {

    @JMM("@page")
    List<Widget> pages();

    @JMM("next")
    Widget nextButton();

    @JMM("prev")
    Widget prevButton();

    @JMM("close")
    Widget closeButton();
}

/*
 * Declares the widget tree of the "debug-config" view as an interface of accessors. Each method
 * carries a @JMM id and ViewCacheType.CACHE and returns a typed control: panes, buttons, text and
 * spinner inputs, a label, a slider and toggles. Callers read or write reel timing, tilt,
 * anticipation and blurring settings through these accessors.
 */
package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.stage.views.ViewCacheType;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.input.TextInput;
import com.bralevo.ngm.uicore.widget.custom.SpinnerInput;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.List;

/**
 * The type-level id names the whole view, while each method id below names one element inside it.
 */
@JMM("debug-config")
public interface DebugConfigView extends View {

    @JMM(value = "mainpanel", cache = ViewCacheType.CACHE)
    Pane mainpanel();

    /**
     * This is the only id that starts with "@" and the only accessor that returns a List rather
     * than a single widget.
     */
    @JMM(value = "@closeBtns", cache = ViewCacheType.CACHE)
    List<Button> closeBtns();

    @JMM(value = "reelsSpeed", cache = ViewCacheType.CACHE)
    SpinnerInput reelsSpeed();

    /**
     * Direction, delay and anticipation-time values use free-text TextInput rather than
     * SpinnerInput, so callers must parse and validate the text themselves.
     */
    @JMM(value = "reelsDirections", cache = ViewCacheType.CACHE)
    TextInput reelsDirections();

    @JMM(value = "nextReelStartDelay", cache = ViewCacheType.CACHE)
    TextInput nextReelStartDelay();

    @JMM(value = "nextReelStopDelay", cache = ViewCacheType.CACHE)
    TextInput nextReelStopDelay();

    /**
     * The Java method name and the id differ here ("firstToggle" and "lfgFirstToggle"). Renaming
     * either one leaves the other unchanged, and the same holds for secondToggle and
     * lineFocusInFG.
     */
    @JMM(value = "lfgFirstToggle", cache = ViewCacheType.CACHE)
    SpinnerInput firstToggle();

    @JMM(value = "lfgSecondToggle", cache = ViewCacheType.CACHE)
    SpinnerInput secondToggle();

    @JMM(value = "startTiltDelay", cache = ViewCacheType.CACHE)
    SpinnerInput startTiltDelay();

    @JMM(value = "startTiltDuration", cache = ViewCacheType.CACHE)
    SpinnerInput startTiltDuration();

    @JMM(value = "startTiltSize", cache = ViewCacheType.CACHE)
    SpinnerInput startTiltSize();

    @JMM(value = "endTiltSize", cache = ViewCacheType.CACHE)
    SpinnerInput endTiltSize();

    @JMM(value = "endTiltDuration", cache = ViewCacheType.CACHE)
    SpinnerInput endTiltDuration();

    @JMM(value = "anticipationStartSpeed", cache = ViewCacheType.CACHE)
    SpinnerInput anticipationStartSpeed();

    @JMM(value = "anticipationEndSpeed", cache = ViewCacheType.CACHE)
    SpinnerInput anticipationEndSpeed();

    @JMM(value = "anticipationAccDuration", cache = ViewCacheType.CACHE)
    SpinnerInput anticipationAccDuration();

    @JMM(value = "anticipationTime", cache = ViewCacheType.CACHE)
    TextInput anticipationTime();

    @JMM(value = "firstReelDuration", cache = ViewCacheType.CACHE)
    SpinnerInput firstReelDuration();

    @JMM(value = "lfdFreeGame", cache = ViewCacheType.CACHE)
    SpinnerInput lineFocusInFG();

    /**
     * These ids use underscores, unlike the camel-case ids around them, so they must be matched
     * exactly as written.
     */
    @JMM(value = "blurring_label", cache = ViewCacheType.CACHE)
    Label blurringLabel();

    @JMM(value = "blurring_level", cache = ViewCacheType.CACHE)
    SliderBar blurringLevel();

    @JMM(value = "forceEndTilt", cache = ViewCacheType.CACHE)
    Toggle forceEndTilt();

    @JMM(value = "match", cache = ViewCacheType.CACHE)
    Toggle match();

    @JMM(value = "switchReelsCfgBtn", cache = ViewCacheType.CACHE)
    Toggle switchReelsCfgBtn();

    @JMM(value = "switchAnimationsCfgBtn", cache = ViewCacheType.CACHE)
    Toggle switchAnimationsCfgBtn();


}

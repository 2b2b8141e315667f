package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.uicore.media.Sound;

/**
 * The slot's sounds, each a reference to the sound of its id in the game's audio configuration.
 */
public class SlotSound {

    public static final Sound Ambient = new Sound.Ref("ambient");
    public static final Sound Intro = new Sound.Ref("intro");
    public static final Sound Outro = new Sound.Ref("outro");
    public static final Sound SpinButton = new Sound.Ref("spin_button");
    public static final Sound StartButton = new Sound.Ref("start_button");
    public static final Sound ContinueButton = new Sound.Ref("continue_button");
    public static final Sound ManualStop = new Sound.Ref("manual_stop");
    public static final Sound AutoplayStart = new Sound.Ref("autoplay_start");
    public static final Sound AutoplayStop = new Sound.Ref("autoplay_stop");
}

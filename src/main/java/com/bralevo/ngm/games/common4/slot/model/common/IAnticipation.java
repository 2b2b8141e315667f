package com.bralevo.ngm.games.common4.slot.model.common;

import com.bralevo.ngm.games.common4.slot.model.engine.Display;

import java.util.List;

/**
 * Anticipation: the reels that keep spinning longer because the symbols already stopped may still
 * trigger a feature.
 */
public interface IAnticipation {

    void setReelsStopOrder(List<Integer> reelsStopOrder);

    void setLockedReels(List<Integer> lockedReels);

    void calculate(Display display, IBet bet);

    void cancelAnticipation();

    List<Integer> getAnticipatedReels();
}

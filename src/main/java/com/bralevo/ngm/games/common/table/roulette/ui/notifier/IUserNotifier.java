package com.bralevo.ngm.games.common.table.roulette.ui.notifier;

/**
 * Gives the player feedback on an input (a click sound, a vibration...).
 */
public interface IUserNotifier {

    void clicked();
}

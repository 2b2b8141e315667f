package com.bralevo.nativeclient.games.event.adapter;

/**
 * Core-independent form of the game's BetLimitTooLow event; it carries no data.
 */
public class BetLimitTooLowEventAdapter {
}

package com.bralevo.nativeclient.games.event.adapter;

/**
 * Core-independent form of the game's MoreFreeSpins event; it carries no data.
 */
public class MoreFreeSpinsEventAdapter {
}

package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Favourites item was toggled.
 */
public class MenuFavouritesToggleEvent {
}

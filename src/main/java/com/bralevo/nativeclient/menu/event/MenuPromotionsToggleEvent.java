package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Promotions item was toggled.
 */
public class MenuPromotionsToggleEvent {
}

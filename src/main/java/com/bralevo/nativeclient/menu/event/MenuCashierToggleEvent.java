package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that cashier was toggled.
 */
public class MenuCashierToggleEvent {
}

package com.bralevo.nativeclient.menu.event;

/**
 * Asks to open the cashier.
 */
public class OpenCashierEvent {
}

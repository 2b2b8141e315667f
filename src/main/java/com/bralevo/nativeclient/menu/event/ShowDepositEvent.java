package com.bralevo.nativeclient.menu.event;

/**
 * Requests the deposit page.
 */
public class ShowDepositEvent {
}

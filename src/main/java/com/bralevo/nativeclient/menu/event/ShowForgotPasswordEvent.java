package com.bralevo.nativeclient.menu.event;

/**
 * Asks to show the forgot password page.
 */
public class ShowForgotPasswordEvent {
}

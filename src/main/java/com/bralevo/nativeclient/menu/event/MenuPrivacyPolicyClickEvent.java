package com.bralevo.nativeclient.menu.event;

/**
 * Indicates that Privacy Policy item was clicked.
 */
public class MenuPrivacyPolicyClickEvent {
}

/*
 * Event class with no fields; its type alone identifies the signal.
 */
package com.bralevo.nativeclient.menu.event;

public class CloseGameEvent {
}

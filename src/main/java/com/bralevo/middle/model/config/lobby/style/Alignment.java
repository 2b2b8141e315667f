/*
 * Lists the three horizontal alignments; the constant names are lowercase.
 */
package com.bralevo.middle.model.config.lobby.style;

public enum Alignment {
    left,
    center,
    right;
}

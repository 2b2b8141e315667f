package com.bralevo.ngm.uicore.utils.parsing;

/**
 * Kind of markup a DOM parser reads.
 */
public enum Mode {
    HTML, XML
}

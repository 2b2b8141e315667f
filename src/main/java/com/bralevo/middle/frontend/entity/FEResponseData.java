package com.bralevo.middle.frontend.entity;

/**
 * Base of the data carried by a frontend response; each response type has its own subclass.
 */
public class FEResponseData {
}

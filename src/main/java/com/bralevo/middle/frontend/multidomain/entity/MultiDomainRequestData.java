package com.bralevo.middle.frontend.multidomain.entity;

/**
 * The multi-domain request has no parameters; its data is an empty object.
 */
public class MultiDomainRequestData {
}

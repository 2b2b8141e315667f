package com.bralevo.ngm.uicore.platform.services;

/**
 * Services of the Android platform.
 */
public class AndroidServiceProvider extends ServiceProvider {
}

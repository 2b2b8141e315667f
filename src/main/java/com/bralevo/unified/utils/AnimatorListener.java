package com.bralevo.unified.utils;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so users override only the ones they need.
 */
public abstract class AnimatorListener extends AnimatorListenerAdapter {
}

/*
 * Source-retained annotation whose only member is the game code parameter key.
 */
package com.bralevo.unified.commons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UrlParamKey {
    String GAME_CODE = "game_code";
}

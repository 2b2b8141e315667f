/*
 * Holds the three category button type strings as constants on an annotation whose uses the
 * compiler drops.
 */
package com.bralevo.middle.model.config.lobby;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CategoryButtonType {
    String CATEGORY_BUTTON_TYPE_DEFAULT = "default";
    String CATEGORY_BUTTON_TYPE_DEFAULT_WITH_BORDER = "default_with_border";
    String CATEGORY_BUTTON_TYPE_START_OVERLAY = "start_overlay";
}

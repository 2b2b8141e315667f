/*
 * Picks the lobby layout from the repository's layouts config, preferring the id saved in the
 * settings. Nothing is cached: each call reads the config and the saved id again, so a changed
 * setting or a newly loaded config takes effect at once.
 */
package com.bralevo.middle.layouts;

import android.text.TextUtils;

import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.middle.model.layouts.LayoutsConfig;
import com.bralevo.middle.settings.Settings;

import java.util.List;

/**
 * Layouts read from the repository's layouts config, with the choice kept in the settings.
 */
public class LayoutsImpl implements Layouts {

    private final Settings settings;
    private final Repository repository;

    public LayoutsImpl(Settings settings, Repository repository) {
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public LayoutInfo getCurrentLayout() {
        LayoutsConfig layoutsConfig = repository.getLayoutsConfig();
        if (layoutsConfig == null) {
            return null;
        }
        String savedId = settings.getCurrentLayout();
        // A saved id that is no longer in the layouts map falls back to the first layout instead
        // of returning null.
        if (!TextUtils.isEmpty(savedId) && layoutsConfig.getLayoutsMap().containsKey(savedId)) {
            return layoutsConfig.getLayoutsMap().get(savedId);
        }
        List<LayoutInfo> layouts = layoutsConfig.getLayouts();
        // With no layout list, or an empty one, there is no layout, and placeholderBackgroundColor
        // then returns null too.
        return layouts == null || layouts.isEmpty() ? null : layouts.get(0);
    }

    @Override
    public int placeHolderImage() {
        // The same drawable for every layout; it does not depend on the current layout.
        return R.drawable.middle_game_placeholder;
    }

    @Override
    public String placeholderBackgroundColor() {
        LayoutInfo layout = getCurrentLayout();
        return layout == null ? null : layout.getPlaceholderBgColor();
    }
}

/*
 * Sits between the layout picker view and the middle layer. onResume pulls the layout list and the
 * current layout into the view. onLayoutSelected writes the new id to settings first and only then
 * asks the navigator to restart.
 */
package com.bralevo.unified.ice2017.configure;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.middle.model.layouts.LayoutsConfig;
import com.bralevo.unified.header.HeaderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the layouts with the current one; picking another one stores it and restarts the lobby.
 */
public class AppConfigurePresenter extends HeaderPresenter<AppConfigureContract.View, AppConfigureContract.Navigator>
        implements AppConfigureContract.Presenter {

    private final MiddleLayer middleLayer;

    public AppConfigurePresenter(AppConfigureContract.View view, AppConfigureContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator);
        this.middleLayer = middleLayer;
    }

    @Override
    public void onResume() {
        super.onResume();
        LayoutsConfig layoutsConfig = middleLayer.getRepository().getLayoutsConfig();
        // A missing config or a missing list becomes an empty list, so the view is never handed
        // null layouts.
        List<LayoutInfo> layouts = layoutsConfig != null && layoutsConfig.getLayouts() != null
                ? layoutsConfig.getLayouts() : new ArrayList<LayoutInfo>();
        view.showLayouts(middleLayer.getLayouts().getCurrentLayout(), layouts);
    }

    @Override
    public void onLayoutSelected(LayoutInfo layoutInfo) {
        LayoutInfo currentLayout = middleLayer.getLayouts().getCurrentLayout();
        // Layouts are compared by id, so re-picking the current layout returns early and nothing
        // restarts; with no current layout, any pick is stored.
        if (currentLayout != null && currentLayout.getId().equals(layoutInfo.getId())) {
            return;
        }
        middleLayer.getSettings().setCurrentLayout(layoutInfo.getId());
        navigator.applyNewLayout();
    }
}

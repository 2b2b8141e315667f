package com.bralevo.unified.ice2017.configure;

import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

/**
 * Lets the user pick one of the configured lobby layouts.
 */
public interface AppConfigureContract {

    interface View extends IView {

        void showLayouts(LayoutInfo currentLayout, List<LayoutInfo> layouts);
    }

    interface Presenter extends HeaderContract.Presenter {

        void onLayoutSelected(LayoutInfo layoutInfo);
    }

    interface Navigator extends HeaderContract.Navigator {

        /**
         * Restarts the lobby so the newly chosen layout takes effect.
         */
        void applyNewLayout();
    }
}

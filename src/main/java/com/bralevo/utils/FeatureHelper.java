/*
 * Static checks over the repository's feature and regulation configuration that decide whether
 * popup login, popup password change and server time are on.
 */
package com.bralevo.utils;

import android.support.annotation.NonNull;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.RegulationConfig;

public final class FeatureHelper {
    private FeatureHelper() {
    }

    /**
     * Assumes the repository and its feature config are non-null.
     */
    public static boolean isLoginPopup(@NonNull final MiddleLayer middleLayer) {
        return middleLayer.getRepository().getFeatureConfig().isPopupLoginEnabled();
    }

    public static boolean isChangePasswordPopup(@NonNull final MiddleLayer middleLayer) {
        return middleLayer.getRepository().getFeatureConfig().isPopupChangePasswordEnabled();
    }

    /**
     * @param repository Game repository
     * @return is system server time enabled
     */
    public static boolean isSystemTimeEnabled(@NonNull final Repository repository) {
        final RegulationConfig regulationConfig = repository.getRegulationConfig();
        final FeatureConfig featureConfig = repository.getFeatureConfig();
        // Both configs must be present, and both the regulation type and the feature flag must
        // allow server time; a missing config gives false rather than throwing.
        return (regulationConfig != null && featureConfig != null && regulationConfig.getType().isServerTimeEnabled()) && featureConfig.isServerTimeEnabled();
    }
}

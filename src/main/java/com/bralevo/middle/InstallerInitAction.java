package com.bralevo.middle;

import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.InstallerMappings;

import rx.functions.Action0;

/**
 * Applies installer mappings whenever an installer config is present. When none is set, it first
 * tries to read one from the APK card, and maps only if that succeeds. This mirrors the installer
 * step in MiddleLayer.loadInitialConfigs.
 */
class InstallerInitAction implements Action0 {
    final MiddleLayer middleLayer;

    InstallerInitAction(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    @Override
    public void call() {
        final InstallerConfig installerConfig = middleLayer.repository.getInstallerConfig();
        if (installerConfig == null) {
            // put installer file from APK card only if we haven't done it before (e.g. after offline error)
            InstallerConfig.tryToInitFromInternalCard(middleLayer.context, middleLayer.repository);
            if (middleLayer.repository.getInstallerConfig() != null) {
                InstallerMappings.initRepository(middleLayer.repository); // process mapping config after we set installer
            }
        } else {
            // process mapping config even in case installer config was set before, e.g. after going offline,
            // to continue processing it correctly
            InstallerMappings.initRepository(middleLayer.repository); // process mapping config after we set installer
        }
    }
}

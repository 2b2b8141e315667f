package com.bralevo.middle.model.config.lobby;

/**
 * Section showing the licensee's other apps from the more apps config.
 */
public class MoreAppsSection extends Section {

    @Override
    protected Section newCopyInstance() {
        return new MoreAppsSection();
    }
}

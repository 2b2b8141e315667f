package com.bralevo.unified.main.moreapps;

import com.bralevo.middle.model.AppInfo;

import java.util.List;

/**
 * The apps shown on one page of the more apps section.
 */
public class AppsPage {

    private final List<AppInfo> apps;

    public AppsPage(List<AppInfo> apps) {
        this.apps = apps;
    }

    public List<AppInfo> getApps() {
        return apps;
    }
}

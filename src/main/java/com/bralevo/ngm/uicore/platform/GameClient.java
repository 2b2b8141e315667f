package com.bralevo.ngm.uicore.platform;

import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;

/**
 * The host of a game on a platform: it sets the platform up, creates and runs the game core, and
 * gives the engine the platform's toolkit, paths and services.
 */
public interface GameClient {

    void init();

    void start();

    void shutdown();

    GameCore createCore();

    PlatformToolkit getToolkit();

    /**
     * The path of a project file as the platform loads it; with fullUrl, as a URL.
     */
    String resolvePath(String path, boolean fullUrl);

    ViewBinder createViewBinder();

    ServiceProvider getServiceProvider();

    PlatformWidgets platformWidgets();
}

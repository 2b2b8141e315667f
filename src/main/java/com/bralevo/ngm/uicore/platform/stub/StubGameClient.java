package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.PlatformToolkit;
import com.bralevo.ngm.uicore.platform.device.DeviceHandler;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.stub.graphics.G2DRootHeadless;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;

import java.io.File;

import playn.core.PlayN;

/**
 * Game client of the headless platform. It installs a {@link HeadlessPlatform} (assets read from a
 * folder, time advanced by hand), a {@link StubDevice} and a {@link G2DRootHeadless}; the core is
 * made by the factory given to the constructor. Usage: {@code init()}, then {@code start()}, then
 * {@link #advance(int)} to run frames.
 */
public class StubGameClient implements GameClient {

    /** Makes the game core once the platform is ready. */
    public interface CoreFactory {
        GameCore create(GameClient client);
    }

    private final HeadlessPlatform platform;
    private final DeviceHandler device;
    private final StubToolkit toolkit = new StubToolkit();
    private final CoreFactory factory;
    private final G2DRootHeadless g2d = new G2DRootHeadless();
    private GameCore core;

    public StubGameClient(File assetsDir, int width, int height, boolean touch, CoreFactory factory) {
        this.platform = new HeadlessPlatform(assetsDir, width, height);
        this.factory = factory;
        PlayN.setPlatform(platform);
        this.device = new StubDevice(width, height, touch);
    }

    @Override
    public void init() {
        Device.init(device);
        G2D.use(g2d);
    }

    @Override
    public void start() {
        core = createCore();
        core.run();
    }

    @Override
    public void shutdown() {
        if (core != null) {
            core.shutdown();
        }
    }

    @Override
    public GameCore createCore() {
        return factory.create(this);
    }

    public GameCore getCore() {
        return core;
    }

    public G2DRootHeadless getG2D() {
        return g2d;
    }

    /** Advances the platform time and runs one frame. */
    public void advance(int millis) {
        platform.advance(millis);
    }

    @Override
    public PlatformToolkit getToolkit() {
        return toolkit;
    }

    @Override
    public String resolvePath(String path, boolean fullUrl) {
        return path;
    }

    @Override
    public ViewBinder createViewBinder() {
        return toolkit.getViewBinder();
    }

    @Override
    public ServiceProvider getServiceProvider() {
        return toolkit.getServiceProvider();
    }

    @Override
    public PlatformWidgets platformWidgets() {
        return toolkit.getNativeWidgets();
    }
}

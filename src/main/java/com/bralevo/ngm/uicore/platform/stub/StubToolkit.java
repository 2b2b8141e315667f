package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.PlatformToolkit;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.stub.widgets.PlatformWidgetsStub;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;
import com.bralevo.ngm.uicore.stage.views.ViewBinderReflection;
import com.bralevo.ngm.uicore.utils.parsing.DOMParser;

/**
 * Toolkit of the headless platform: a Java toolkit with reflective view binding, stub native
 * widgets, an empty service provider and no DOM parser. URLs are not opened.
 */
public class StubToolkit extends PlatformToolkit {

    @Override
    public Type getType() {
        return Type.JAVA;
    }

    @Override
    public void openURL(String url) {
    }

    @Override
    protected ViewBinder createViewBinder() {
        return new ViewBinderReflection();
    }

    @Override
    protected PlatformWidgets createNativeWidgets() {
        return new PlatformWidgetsStub();
    }

    @Override
    protected ServiceProvider createServiceProvider() {
        return new ServiceProvider();
    }

    @Override
    protected DOMParser createDOMParser() {
        return null;
    }
}

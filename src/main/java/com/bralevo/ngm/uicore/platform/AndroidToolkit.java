/*
 * Supplies the Android versions of the toolkit's parts: a reflection-based view binder, Android
 * widgets tied to the view controller, an Android service provider and a Java DOM parser.
 * PlatformToolkit's getters build each of these on first request. assetsUrl turns bare asset paths
 * into file URLs.
 */
package com.bralevo.ngm.uicore.platform;

import com.bralevo.ngm.uicore.platform.services.AndroidServiceProvider;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.widgets.AndroidWidgets;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;
import com.bralevo.ngm.uicore.stage.views.ViewBinderReflection;
import com.bralevo.ngm.uicore.utils.parsing.DOMParser;
import com.bralevo.ngm.uicore.utils.parsing.JavaDOMParser;

import playn.android.GameViewController;

public class AndroidToolkit extends PlatformToolkit {
	
	private GameViewController viewController;
	
	public AndroidToolkit(GameViewController viewController) {
		this.viewController = viewController;
	}
	
	@Override
	public Type getType() {
		return Type.ANDROID;
	}
	
	@Override
	protected ViewBinder createViewBinder() {
		return new ViewBinderReflection();
	}
	
	@Override
	protected PlatformWidgets createNativeWidgets() {
		return new AndroidWidgets(viewController);
	}

	@Override
	protected ServiceProvider createServiceProvider() {
		return new AndroidServiceProvider();
	}

	@Override
	public DOMParser createDOMParser() {
		return new JavaDOMParser();
	}
	
	public static String assetsUrl(String src) {
    	if (src.indexOf("://") < 0) {
    		if (src.startsWith("/data/")) {
    			src = "file://" + src;
    		} else {
    			src = "file:///android_asset/" + src;
    		}
    	}
    	return src;
    }

}

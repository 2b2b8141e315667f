/*
 * Base for per-platform toolkits. Subclasses supply getType() and the factory methods, and the
 * public getters build each part on the first call and return that same instance afterward. The
 * nested Type enum names seven platform kinds and maps each one to a class-name prefix. openURL
 * passes straight to PlayN.
 */
package com.bralevo.ngm.uicore.platform;

import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.tools.IOTools;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;
import com.bralevo.ngm.uicore.utils.parsing.DOMParser;

import playn.core.PlayN;

public abstract class PlatformToolkit {
	
	public static enum Type {
		JAVA,
		JAVA_FX,
		FX,
		ANDROID,
		IOS,
		HTML,
		FLASH;
		public boolean isJava() {
			return this == JAVA;
		}
		public boolean isJavaFX() {
			return this == JAVA_FX;
		}
		public boolean isFX() {
			return this == FX;
		}
		/**
		 * True for JAVA, JAVA_FX and FX; ANDROID, IOS, HTML and FLASH are not counted as
		 * Java-based.
		 */
		public boolean isJavaBased() {
			return isJava() || isJavaFX() || isFX();
		}
		public boolean isAndroid() {
			return this == ANDROID;
		}
		public boolean isIOS() {
			return this == IOS;
		}
		public boolean isHTML() {
			return this == HTML;
		}
		public boolean isFlash() {
			return this == FLASH;
		}
		/**
		 * Every constant has a case, so the null start value is never returned. For example,
		 * ANDROID gives "Android" and HTML gives "Html".
		 */
		public String getClassPrefix() {
			String result = null;
			switch (this) {
			case JAVA:
				result = "Java";
				break;
			case JAVA_FX:
				result = "JavaFX";
				break;
			case FX:
				result = "FX";
				break;
			case ANDROID:
				result = "Android";
				break;
			case IOS:
				result = "IOS";
				break;
			case HTML:
				result = "Html";
				break;
			case FLASH:
				result = "Flash";
				break;
			}
			return result;
		}
	}
	
	public abstract Type getType();

	private ViewBinder viewBinder;
	
	private PlatformWidgets widgets;
	
	private ServiceProvider services;
	
	private IOTools ioTools;
	
	private DOMParser domParser;
	
	/**
	 * If a factory returns null, the field stays null and the factory is called again on the next
	 * request.
	 */
	public ViewBinder getViewBinder() {
		if (viewBinder == null) {
			viewBinder = createViewBinder();
		}
		return viewBinder;
	}
	
	public PlatformWidgets getNativeWidgets() {
		if (widgets == null) {
			widgets = createNativeWidgets();
		}
		return widgets;
	}
	
	public ServiceProvider getServiceProvider() {
		if (services == null) {
			services = createServiceProvider();
		}
		return services;
	}
	
	public IOTools getIOTools() {
		if (ioTools == null) {
			ioTools = createIOTools();
		}
		return ioTools;
	}
	
	public void openURL(String url) {
		PlayN.openURL(url);
	}
	
	public DOMParser getDOMParser() {
		if (domParser == null) {
			domParser = createDOMParser();
		}
		return domParser;
	}
	
	protected abstract ViewBinder createViewBinder();
	
	protected abstract PlatformWidgets createNativeWidgets();
	
	protected abstract ServiceProvider createServiceProvider();
	
	/**
	 * The only factory with a default. Subclasses may override it to supply their own IOTools.
	 */
	protected IOTools createIOTools() {
		return new IOTools();
	}
	
	protected abstract DOMParser createDOMParser();
	
}

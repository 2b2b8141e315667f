/*
 * Holds the Android start-up and service logic shared by the activity and fragment game clients.
 * init() does its setup once: the Android helpers, the platform's asset loader, logging, the
 * device, manifest meta-data as project arguments, the root 2D surface and a lifecycle listener.
 * start() asks the owning client for a core and runs it, and shutdown() stops that core and the
 * platform.
 */
package com.bralevo.ngm.uicore.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.G2DRootSurface;
import com.bralevo.ngm.uicore.platform.device.AndroidDevice;
import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;
import com.bralevo.utils.AndroidEssentials;

import playn.android.AndroidAssets;
import playn.android.GameViewController;
import playn.core.PlayN;

public class AndroidGameClientDelegate implements GameClient {

	private boolean initialized;
	
	private PlatformToolkit toolkit;
	
	private GameViewController viewController;
	
	private GameClient gameClient;
	
	private GameCore gameCore;
	
	/**
	 * Matches ".jpg" anywhere in the path and is case-sensitive. "a.jpg" decodes as RGB_565, which
	 * has no alpha and uses two bytes per pixel. "a.png" and "a.JPG" keep four-byte ARGB_8888.
	 */
	private final AndroidAssets.BitmapOptionsAdjuster adjuster = new AndroidAssets.BitmapOptionsAdjuster() {
		public void adjustOptions(String path, AndroidAssets.BitmapOptions options) {
			if(path.contains(".jpg")) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			} else {
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
		}
	};
	
	public AndroidGameClientDelegate(GameViewController viewController, GameClient gameClient) {
		this.viewController = viewController;
		this.gameClient = gameClient;
	}
	
	@Override
	public void init() {
		// The flag is set before any setup step. A repeated or nested call returns at once, and a
		// failure part-way is not retried.
		if (!initialized) {
			initialized = true;
			if (!AndroidEssentials.isInitialized()) {
				AndroidEssentials.register();
			}
			viewController.platform().assets().setPathPrefix("");
			viewController.platform().assets().setBitmapOptionsAdjuster(adjuster);
			
			Project.initLogger();
			Device.init(new AndroidDevice(viewController));
			try {
				// If the package info is not found, only a trace is printed and start-up goes on
				// without manifest arguments.
				fillArguments();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			G2D.use(new G2DRootSurface());
			PlayN.setLifecycleListener(new LifecycleListener());
		}
	}
	
	@Override
	public GameCore createCore() {
		return gameClient.createCore();
	}
	
	@Override
	public void start() {
		// Each call replaces gameCore with a fresh core from the owning client.
		init();
		gameCore = createCore();
		gameCore.run();
	}
	
	@Override
	public void shutdown() {
		// Clearing the reference makes a second shutdown skip the core and only stop the platform
		// again.
		if (gameCore != null) {
			gameCore.shutdown();
			gameCore = null;
		}
		viewController.platform().stop();
	}
	
	@Override
	public String resolvePath(String path, boolean fullUrl) {
        if (useExternalAssets()) {
        	return resolveExternal(path, fullUrl);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (!getAssetsPathPrefix().isEmpty()) {
        	path = getAssetsPathPrefix() + "/" + path;
        }
        if (fullUrl) {
            path = "file:///android_asset/" + path;
        }
        return path;
    }
	
	@Override
	public PlatformToolkit getToolkit() {
		// Created on first use and kept, so the view binder, services and widgets all come from
		// one toolkit.
		if (toolkit == null) {
			toolkit = new AndroidToolkit(viewController);
		}
		return toolkit;
	}
	
	@Override
	public ViewBinder createViewBinder() {
		return getToolkit().getViewBinder();
	}
	
	@Override
	public ServiceProvider getServiceProvider() {
		return getToolkit().getServiceProvider();
	}
	
	@Override
	public PlatformWidgets platformWidgets() {
		return getToolkit().getNativeWidgets();
	}
	
	protected void fillArguments() throws PackageManager.NameNotFoundException {
		Activity act = viewController.getHostActivity();
		PackageManager pm = act.getPackageManager();
		ApplicationInfo ai = pm.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
		if(ai != null && ai.metaData != null) {
			// Each value, whatever its type, is turned into text by String.valueOf and stored
			// under its manifest key.
			for(String key : ai.metaData.keySet()) {
				String val = String.valueOf(ai.metaData.get(key));
				if(val != null) {
					Project.setArgument(key, val);
				}
			}
		}
	}
	
	protected String getAssetsPathPrefix() {
		return "";
	}
	
	protected String getExternalAssetsBaseDir() {
		return viewController.getExternalAssetsBaseDir();
	}

	protected boolean useExternalAssets() {
		return viewController.useExternalAssets();
	}
	
	/**
	 * With fullUrl, "/img/a.png" becomes the external base directory plus "/img/a.png". Without
	 * fullUrl, it becomes "/img/a.png".
	 */
	private String resolveExternal(String path, boolean fullUrl) {
		if (path.startsWith("/")) {
            path = path.substring(1);
        }
		if (fullUrl) {
            path = getExternalAssetsBaseDir() + "/" + path;
        } else {
        	path = "/" + path;
        }
		return path;
	}
}

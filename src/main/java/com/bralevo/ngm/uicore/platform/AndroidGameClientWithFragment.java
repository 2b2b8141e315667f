/*
 * Does the same as the activity client, but for a PlayN GameFragment. A single
 * AndroidGameClientDelegate, given this fragment as both view controller and client, does the
 * setup, core start and shutdown, and supplies the toolkit services. On creation, reflection
 * replaces the platform's assets field with a bundled or external native-client loader, as
 * useExternalAssets() chooses.
 */
package com.bralevo.ngm.uicore.platform;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;

import java.lang.reflect.Field;

import playn.android.AssetsNativeClient;
import playn.android.ExternalNativeClientAssets;
import playn.android.GameFragment;

public abstract class AndroidGameClientWithFragment extends GameFragment implements GameClient {

	/**
	 * Field initialization builds the delegate before onCreate runs.
	 */
	private AndroidGameClientDelegate gameClientDelegate = new AndroidGameClientDelegate(this, this);

	@Override
	public void init() {
		gameClientDelegate.init();
	}

	@Override
	public void main() {
		start();
	}
	
	@Override
	public void start() {
		gameClientDelegate.start();
	}
	
	@Override
	public void shutdown() {
		gameClientDelegate.shutdown();
	}
	
	@Override
	public Bitmap.Config preferredBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}
	
	/**
	 * getDeclaredField finds only a field declared on the exact class of platform(). Any
	 * reflection failure prints a trace and leaves the platform's own assets in place. The swap
	 * should come before the delegate's init(), which sets the path prefix and bitmap adjuster on
	 * whatever assets() returns.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> c = platform().getClass();
		try {
			Field assetsField = c.getDeclaredField("assets");
			assetsField.setAccessible(true);
			AssetsNativeClient assetsClient = (useExternalAssets() ?
					new ExternalNativeClientAssets(platform(), getExternalAssetsBaseDir()) :
					new AssetsNativeClient(platform()));
			assetsField.set(platform(), assetsClient);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public PlatformToolkit getToolkit() {
		return gameClientDelegate.getToolkit();
	}
	
	@Override
	public String resolvePath(String path, boolean fullUrl) {
		return gameClientDelegate.resolvePath(path, fullUrl);
	}
	
	@Override
	public ViewBinder createViewBinder() {
		return gameClientDelegate.createViewBinder();
	}

	@Override
	public ServiceProvider getServiceProvider() {
		return gameClientDelegate.getServiceProvider();
	}
	
	@Override
	public PlatformWidgets platformWidgets() {
		return gameClientDelegate.platformWidgets();
	}
	
	@Override
	public String getExternalAssetsBaseDir() {
		// Only read when useExternalAssets() returns true; a subclass enabling external assets
		// must return a real directory here. The delegate reads this method, so it must not ask
		// the delegate back.
		return "";
	}

	/**
	 * The delegate reads this in resolvePath() to choose between bundled and external path forms.
	 */
	@Override
	public boolean useExternalAssets() {
		return false;
	}
	
}

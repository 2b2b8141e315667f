/*
 * Runs a game inside a PlayN GameActivity and hands nearly all game-client work to one
 * AndroidGameClientDelegate, which gets this activity as both its view controller and the client
 * that builds the core. On creation, reflection swaps the platform's assets object for a
 * native-client loader that reads bundled or external assets, as useExternalAssets() chooses.
 * main() leads to start(), where the delegate runs init() once and then creates and runs a new
 * core.
 */
package com.bralevo.ngm.uicore.platform;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralevo.ngm.uicore.platform.services.ServiceProvider;
import com.bralevo.ngm.uicore.platform.widgets.PlatformWidgets;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;

import java.lang.reflect.Field;

import playn.android.AssetsNativeClient;
import playn.android.ExternalNativeClientAssets;
import playn.android.GameActivity;
import playn.android.GameViewGL;

public abstract class AndroidGameClient extends GameActivity implements GameClient {

	/**
	 * Built during field initialization. Passing this twice lets the delegate reach platform() and
	 * the subclass's createCore().
	 */
	private AndroidGameClientDelegate gameClientDelegate = new AndroidGameClientDelegate(this, this);
	
	@Override
	public Bitmap.Config preferredBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}
	
	@Override
	public void main() {
		start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * getDeclaredField sees only fields declared on the exact class of platform(). On any
	 * reflection failure the trace is printed and the original assets object stays. The delegate's
	 * init() configures whatever platform().assets() returns, so this swap needs to come first for
	 * those settings to reach the new loader.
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

	/**
	 * The black frame fills the whole window behind the game view.
	 */
	protected void setContentView(GameViewGL view) {
		FrameLayout rootView = new FrameLayout(this);	
		rootView.setBackgroundColor(android.graphics.Color.BLACK);
		rootView.addView(view);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setContentView(rootView, layout);
	}
	
	@Override
	public String getExternalAssetsBaseDir() {
		return "";
	}

	@Override
	public boolean useExternalAssets() {
		return false;
	}
	
	@Override
	public void init() {
		gameClientDelegate.init();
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
}

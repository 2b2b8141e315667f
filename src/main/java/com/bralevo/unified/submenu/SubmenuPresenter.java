/*
 * Turns a MenuStyle's content list into submenu rows and carries out row actions. On resume it
 * shows the localized title and starts an Rx chain: the middle layer's content filter, then rows
 * hidden by device or feature support, then iOS-only items dropped, then each item wrapped with
 * its switch state from Settings, delivered to the view on the main thread. onPause cancels that
 * subscription so a late result is not delivered to a paused view. Four switch ids write to
 * Settings; every non-switch item is handed to the navigator.
 */
package com.bralevo.unified.submenu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.menu.MenuItemOs;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuStyle;
import com.bralevo.middle.settings.Settings;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.utils.FeatureHelper;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public final class SubmenuPresenter extends HeaderPresenter<SubmenuContract.View, SubmenuContract.Navigator> implements SubmenuContract.Presenter {

	/**
	 * Ids of the four switch rows; the touch id and fingerprint rows share one setting.
	 */
	private static final String TOUCH_ID_BUTTON = "touch_id_button";
	private static final String SERVER_TIME_BUTTON = "server_time_button";
	private static final String GAME_SOUNDS_BUTTON = "game_sounds_button";
	private static final String FINGERPRINT_ID_BUTTON = "fingerprint_id_button";

	private final MiddleLayer middleLayer;
	private final Settings settings;
	private final Repository repository;

	private final MenuStyle menuStyle;

	/**
	 * Kept so onPause can cancel a pending delivery; replaced by each resume.
	 */
	private Subscription menuItemsSubscribtion;

	public SubmenuPresenter(@NonNull SubmenuContract.View view,
                            @NonNull SubmenuContract.Navigator navigator,
                            @NonNull MiddleLayer middleLayer,
                            @Nullable MenuStyle style) {
		super(view, navigator);
		this.middleLayer = middleLayer;
		this.menuStyle = style;
		this.settings = middleLayer.getSettings();
		this.repository  = middleLayer.getRepository();
	}

	//============================================================================================
	//SubmenuPresenter - IPresenter

	@Override
	public void onResume() {
		// The constructor allows a null style, which leaves nothing to show.
		if (menuStyle == null) {
			return;
		}
		String title = menuStyle.getName();
		if (null != title) {
			// The title is localized; a null name leaves the header unchanged.
			view.showTitle(I18N.get(title));
		}
		showItems();
	}

	@Override
	public void onPause() {
		if (menuItemsSubscribtion != null && !menuItemsSubscribtion.isUnsubscribed()) {
			menuItemsSubscribtion.unsubscribe();
		}
	}

	@Override
	public void onItemClick(@NonNull SubmenuItem submenuItem) {
		MenuItemStyle menuItem = submenuItem.getMenuItemStyle();
		// A switch row with one of the four ids flips its state and redraws; a switch row with any
		// other id does nothing. Example: the sound row shows on, a tap calls
		// onItemChanged(false), setSoundEnabled(false) runs and updateItems shows the switch off.
		if (menuItem.getAction() == Action.Switch) {
			switch (menuItem.getId()) {
				case TOUCH_ID_BUTTON:
				case GAME_SOUNDS_BUTTON:
				case SERVER_TIME_BUTTON:
				case FINGERPRINT_ID_BUTTON:
					onItemChanged(submenuItem, !submenuItem.isEnabled());
					view.updateItems();
					break;
			}
		} else {
			navigator.handleMenuAction(menuItem);
		}
	}

	@Override
	public void onItemChanged(@NonNull SubmenuItem submenuItem, boolean isChecked) {
		MenuItemStyle menuItemStyle = submenuItem.getMenuItemStyle();
		// The row's own state is updated for any id, but Settings only for the four known ids.
		submenuItem.setEnabled(isChecked);

		switch (menuItemStyle.getId()) {
			case TOUCH_ID_BUTTON:
			case FINGERPRINT_ID_BUTTON:
				settings.setFingerprintEnabled(isChecked);
				break;

			case SERVER_TIME_BUTTON:
				settings.setServerTimeEnabled(isChecked);
				break;

			case GAME_SOUNDS_BUTTON:
				settings.setSoundEnabled(isChecked);
				break;

		}
	}

	//============================================================================================
	//SubmenuPresenter - internal

	private void showItems() {
		// The content filter emits a list; flatMap expands each list into single items, filters
		// and maps them in order, and toList gathers them back into one list per emission.
		// observeOn moves delivery to the main thread whatever thread the filter emits on.
		menuItemsSubscribtion = middleLayer.getContentFilter().filter(menuStyle.getContentList()).
            flatMap(new Func1<List<MenuItemStyle>, Observable<List<SubmenuItem>>>() {
                @Override
                public Observable<List<SubmenuItem>> call(List<MenuItemStyle> menuItemStyles) {
                    return Observable.from(menuItemStyles).filter(new Func1<MenuItemStyle, Boolean>() {
                        @Override
                        public Boolean call(MenuItemStyle menuItem) {
                            // Rows are visible by default; only the fingerprint and touch id rows
                            // depend on hardware support, and the server time row on a feature
                            // check.
                            Boolean visible = true;
                            switch (menuItem.getId()) {
                                case FINGERPRINT_ID_BUTTON:
                                case TOUCH_ID_BUTTON:
								    visible = middleLayer.getFingerprintManager().fingerprintSupported();
                                    break;
								case SERVER_TIME_BUTTON:
								    visible = FeatureHelper.isSystemTimeEnabled(repository);
								    break;
							}
                            return visible;
                        }
                    }).filter(new Func1<MenuItemStyle, Boolean>() {
                        @Override
                        public Boolean call(MenuItemStyle menuItemStyle) {
                            // Only items marked ios are removed; items with any other OS value are
                            // kept.
                            return menuItemStyle.getOs() != MenuItemOs.ios;
                        }
                    }).map(new Func1<MenuItemStyle, SubmenuItem>() {
                        @Override
                        public SubmenuItem call(MenuItemStyle menuItemStyle) {
                            return new SubmenuItem(menuItemStyle, isMenuItemEnabled(menuItemStyle));
                        }
                    }).toList();
                }
            }).

            observeOn(AndroidSchedulers.mainThread()).

            subscribe(new Action1<List<SubmenuItem>>() {
                @Override
                public void call(List<SubmenuItem> submenuItems) {
                    view.showItems(submenuItems);
                }
            });
	}

	private boolean isMenuItemEnabled(MenuItemStyle menuItem) {
		// Non-switch items and switch items with an unknown id start off.
		boolean ret = false;
		if (menuItem.getAction() == Action.Switch) {
			switch (menuItem.getId()) {
				case TOUCH_ID_BUTTON:
				case FINGERPRINT_ID_BUTTON:
					ret = settings.isFingerprintEnabled();
					break;

				case SERVER_TIME_BUTTON:
					ret = settings.isServerTimeEnabled();
					break;

				case GAME_SOUNDS_BUTTON:
					ret = settings.isSoundEnabled();
					break;
			}
		}
		return ret;
	}
}

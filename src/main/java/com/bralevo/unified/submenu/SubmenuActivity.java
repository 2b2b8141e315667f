/*
 * Hosts one SubmenuFragment for the parent menu id and no-deposit flag given in its intent, and
 * acts as the navigator for that fragment and for the external pages it opens. A tapped menu item
 * whose action is OpenUrl becomes an ExternalPageFragment added over the list, while web view
 * schemes are sent to the system browser. Closing goes through back handling, and goToMainScreen
 * and navigateToMainScreen both finish this activity after its transition.
 */
package com.bralevo.unified.submenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.externalpage.ExternalPageContract;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.Utils;
import com.bralevo.unified.view.TimeStatusBarView;

import java.util.Map;

public final class SubmenuActivity extends BaseActivity implements SubmenuContract.Navigator, ExternalPageContract.Navigator {

	/**
	 * Intent extra with the id of the menu item whose submenu is shown; onCreate reads it as a
	 * string and hands it to the fragment as the parent id.
	 */
	public static final String EXTRA_PARENT_ID = "com.bralevo.unified.submenu.PARENT_ID";

	/**
	 * Intent extra; when true, the fragment is built without a deposit button. If the extra is
	 * missing it reads as false.
	 */
	public static final String EXTRA_NO_DEPOSIT = "com.bralevo.unified.submenu.NO_DEPOSIT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submenu);

		timeStatusBarView = (TimeStatusBarView)findViewById(R.id.time_view);
		middleLayer = ((LobbyApplication)getApplication()).getMiddleLayer();

		// Runs only on a fresh start: after recreation the fragment manager restores the existing
		// fragment, and replacing it here would rebuild the list. The arguments give a non-root
		// screen (back button, not menu) with the search button hidden.
		if (null == savedInstanceState) {
			replaceFragment(
					SubmenuFragment.newInstance(
							getIntent().getStringExtra(EXTRA_PARENT_ID),
							false,
							true,
							getIntent().getBooleanExtra(EXTRA_NO_DEPOSIT, false)
					)
			);
		}
	}

	@Override
	public int getFragmentContainerId() {
		return R.id.content_layout;
	}

	@Override
	protected int getPopupFragmentContainerId() {
		return R.id.popup_content_layout;
	}

	@Override
	public void closeCurrentScreen() {
		// Goes through back handling rather than finishing directly, so an external page added
		// over the list is dealt with by the normal back behaviour first.
		onBackPressed();
	}

	@Override
	public void enqueueClosingCurrentScreen() {
		// Finishes once any running activity transition has completed, instead of cutting it off.
		supportFinishAfterTransition();
	}

	@Override
	public void showLogin() {
	}

	@Override
	public void showStandardLogin() {
	}

	@Override
	public void showRegistration(GameInfo gameInfo) {
	}

	@Override
	public void showMenu() {
	}

	@Override
	public void showSearch() {
	}

	@Override
	public void launchApp(boolean checkMaintenancePage) {
	}

	@Override
	public void showSearch(String searchText) {
	}

	@Override
	public void showDeposit() {
	}

	@Override
	public void showCashier() {
	}

	@Override
	public void goToMainScreen() {
		navigateToMainScreen();
	}

	@Override
	public void navigateToMainScreen() {
		supportFinishAfterTransition();
	}

	@Override
	public void showSuccessfulRegistrationMessage() {
	}

	@Override
	public void showAutoLogin(String username, String password, String temptoken, String externalToken, Bundle extras) {
	}

	@Override
	public void navigateToForceUpdateScreen() {
		super.startForceUpdateScreen();
	}

	@Override
	public void runGame(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams) {
	}

	@Override
	public void runGameForDemo(GameInfo gameInfo, Bundle options, Map<String, String> analyticsParams) {
	}

	@Override
	public void showGameDetails(LobbyGameInfo gameInfo, @Nullable IGameItemView itemView) {
	}

	@Override
	public void openUrlInNativeWebView(String url) {
		addFragment(ExternalPageFragment.forUrl(url), true);
	}

	@Override
	public void handleWebViewScheme(String url) {
		// Custom schemes met inside a web view are not handled in the app; they are passed to the
		// system browser.
		openUrlInBrowser(url);
	}

	@Override
	public void openUrlInBrowser(String url) {
		// startActivity throws when no installed app can handle the parsed URI; the catch only
		// logs it, so the tap then has no visible effect.
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openExternalApp(String packageName) {
	}

	@Override
	public void handlePromotionClick(PromotionInfo promo) {
	}

	@Override
	public void handleMenuAction(@NonNull MenuItemStyle menuItem) {
		// Only OpenUrl is acted on; a null action, missing action data or a null url leaves the
		// screen unchanged.
		Action action = menuItem.getAction();

		if (null != action) {
			switch (action) {
				case OpenUrl:
					LobbyActionData actionData = menuItem.getActionData();
					if (actionData != null) {
						String url = actionData.getUrl();

						if (url != null) {
							// getId() must not be null for an OpenUrl item; the flag tells the
							// page whether it was opened from the deposit button.
							boolean isDepositButton =  menuItem.getId().equals("deposit_button");
							String pageTitle = I18N.get(menuItem.getName());

							// Utils.isUrlId decides whether the string is an id that the page
							// resolves (forUrlId) or a literal address (forUrl); both are added to
							// the back stack.
							addFragment(Utils.isUrlId(url) ?
									ExternalPageFragment.forUrlId(pageTitle, url, isDepositButton, true) :
									ExternalPageFragment.forUrl(pageTitle, url, isDepositButton, true), true);
						}
					}

					break;
			}
		}
	}
}

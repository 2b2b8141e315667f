/*
 * Keeps the user's balances in the repository's BalanceInfo and republishes them. Game balance is
 * held as raw cents; typed balances are held as formatted Balance entries keyed by type. subscribe
 * registers three network handlers, which convert incoming amounts to cents and filter them by
 * type against the regulation config. Each converted balance is formatted with BalanceFormatter
 * and stored. The handlers then signal observers through two subjects, and getBalances and
 * getTotalBalance read back the stored entries. No updates arrive until subscribe is called. After
 * logout, a demo game balance replaces the stored data.
 */
package com.bralevo.middle.userservice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.data.Repository;
import com.bralevo.system.common.types.api.security.authentication.GameDynamicBalanceChangeInfo;
import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;
import com.bralevo.system.gateway.security.authentication.messages.GameDynamicBalanceChangeNotification;
import com.bralevo.ums.common.types.DynamicBalanceInfo;
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_DynamicBalancesNotification;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.Balance;
import com.bralevo.unified.commons.model.BalanceInfo;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.CurrencyFormat;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.network.types.balance.BalanceChangeNotificationInfo;
import com.bralevo.unified.network.types.balance.BalanceModel;
import com.bralevo.unified.network.types.balance.NotifyBalanceChangeNotificationMessage;
import com.bralevo.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * BalanceManager handles game and lobby balances.
 * <p/>
 * Balance types to be shown are loaded from the Regulation config together with
 * their captions. The total balance type is always first in the list.
 * <p/>
 * User balance, that is a balance of the user within a game is stored separately
 * via {@code BalanceInfo.setGameBalance()}
 */
public class BalanceManager {

	/**
	 * Held in cents, so with two fraction digits the demo shows 1,000.00.
	 */
	private final static long DEMO_BALANCE = 100_000;

	/**
	 * Emits null as a bare "balances changed" signal after a batch of typed updates. Subscribers
	 * re-read the repository for the values.
	 */
	private final PublishSubject<Void> balanceStatePublishSubject = PublishSubject.create();
	/**
	 * Carries the currency and the game balance in cents.
	 */
	private final PublishSubject<BalanceState> gameBalanceStatePublishSubject = PublishSubject.create();

	private Context context;

	private final Repository repository;
	private final Analytics analytics;
	private BalanceFormatter balanceFormatter;

	BalanceManager(Context context, Repository repository, Analytics analytics) {
		this.context = context;
		this.repository = repository;
		this.analytics = analytics;
		balanceFormatter = new BalanceFormatter(repository);
	}

	/**
	 * Acts only when the repository already reports the user as logged out. The typed balances are
	 * cleared and a demo game balance is published.
	 */
	void onLogout() {
		if (!repository.getUserInfo().isLoggedIn()) {
			// user is not logged in, show the demo balance
			setDemoBalances();
		}
	}

	/**
	 * Delivery moves to the Android main thread. A PublishSubject keeps no last value, so a
	 * subscriber added late sees only later signals.
	 */
	Observable<Void> getBalanceStateObservable() {
		return balanceStatePublishSubject.observeOn(AndroidSchedulers.mainThread());
	}

	Observable<BalanceState> getGameBalanceStateObservable() {
		return gameBalanceStatePublishSubject.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Uses whatever currency id is stored in BalanceInfo, which each handled balance change
	 * overwrites.
	 */
	String formatMoney(long cents) {
		return formatMoney(cents, repository.getUserInfo().getBalanceInfo().getCurrencyId());
	}

	/**
	 * Returns an empty string until a total balance has been stored.
	 */
	String getTotalBalance() {
		Balance balance = repository.getUserInfo().getBalanceInfo().getBalances().get("casino_gaming_balance");
		return balance != null ? balance.formattedValue : "";
	}

	/**
	 * The total comes first, then each configured type in the map's key order. The total is
	 * skipped in the loop so it is not added twice, and types with no stored value are left out.
	 */
	List<Balance> getBalances() {
		List<Balance> balances = new ArrayList<>();
		Map<String, String> configBalances = getConfigBalances();

		Balance totalBalance = repository.getUserInfo().getBalanceInfo().getBalances().get("casino_gaming_balance");
		if (totalBalance != null) {
			balances.add(totalBalance);
		}

		if (configBalances != null) {
			for (String balanceType : configBalances.keySet()) {
				if (!isTotalBalance(balanceType)) {
					Balance balance = repository.getUserInfo().getBalanceInfo().getBalances().get(balanceType);
					if (balance != null) {
						balances.add(balance);
					}
				}
			}
		}

		return balances;
	}

	private String formatMoney(long cents, String currencyId) {
		CurrencyFormat format = repository.getCurrencyConfig().getFormatByCurrencyCode(currencyId);
		return balanceFormatter.centsToString(cents, format);
	}

	/**
	 * The order matters: old typed balances are removed first, and the currency for the device
	 * language is set before the demo game balance is published. Only the game-balance subject
	 * emits here.
	 */
	private void setDemoBalances() {
		BalanceInfo balanceInfo = repository.getUserInfo().getBalanceInfo();
		balanceInfo.getBalances().clear();

		String currency = repository.getCurrencyConfig().getFormatByLanguageCode(Utils.getLanguage(context, repository))
			.getCurrencyCode();
		balanceInfo.setCurrencyId(currency);

		handleGameBalanceChange(DEMO_BALANCE, currency);
	}

	private void handleBalanceChangeNotification(BalanceChangeNotificationInfo data) {
		for (BalanceModel balanceModel : data.getBalances()) {
			String balanceType = balanceModel.getBalanceType();
			String currency = balanceModel.getBalance().getCurrencyCode();
			// Multiplying by 100 and calling longValue drops any remaining fraction. For example,
			// 12.345 becomes 1234.5, then 1234 cents.
			long balance = balanceModel.getBalance().getAmount().multiply(BigDecimal.valueOf(100)).longValue();
			handleBalanceChange(balanceType, currency, balance);
		}
		// One signal is sent for the whole list, after every entry has been stored.
		balanceStatePublishSubject.onNext(null);
	}

	private void handleBalanceChangeNotification(DynamicBalancesInfo data) {
		for (DynamicBalanceInfo balanceModel : data.getBalances()) {
			String balanceType = balanceModel.getBalanceType();
			String currency = balanceModel.getBalance().getCurrencyCode();
			// The amount arrives as a string and is parsed by the BigDecimal constructor. A string
			// it cannot parse throws here, and this method does not catch it.
			long balance = new BigDecimal(balanceModel.getBalance().getAmount()).multiply(BigDecimal.valueOf(100)).longValue();
			handleBalanceChange(balanceType, currency, balance);
		}
		balanceStatePublishSubject.onNext(null);
	}

	/**
	 * Types that are neither the total nor configured are dropped without effect. Every handled
	 * type overwrites the shared currency id, so the last entry in a batch decides it.
	 */
	private void handleBalanceChange(String balanceType, String currency, long value) {
		if (needToHandleBalance(balanceType)) {
			BalanceInfo balanceInfo = repository.getUserInfo().getBalanceInfo();
			balanceInfo.setCurrencyId(currency);

			String formattedValue = formatMoney(value, currency);
			String balanceName = getBalanceNameByType(balanceType);
			Balance balance = new Balance(formattedValue, balanceName, balanceType);
			balanceInfo.setBalance(balanceType, balance);

			// Only the total produces an analytics event; other types are stored silently.
			if (isTotalBalance(balanceType)) {
				// send total balance update only
				analytics.sendEvent(Events.just("real_balance_update")
					.withPlaceholder("{amount}", formattedValue));
			}
		}
	}

	private boolean needToHandleBalance(String balanceType) {
		Map<String, String> configBalances = getConfigBalances();
		// The total is handled even when the config has no balance map.
		return isTotalBalance(balanceType) || configBalances != null && configBalances.containsKey(balanceType);
	}

	private boolean isTotalBalance(@NonNull String balanceType) {
		return balanceType.equalsIgnoreCase("casino_gaming_balance");
	}

	@NonNull
	private String getBalanceNameByType(String balanceType) {
		Map<String, String> configBalances = getConfigBalances();
		// A configured caption wins. Otherwise the total falls back to a fixed caption key and any
		// other type gets an empty name.
		return configBalances != null && configBalances.containsKey(balanceType) ? configBalances.get(balanceType) :
			isTotalBalance(balanceType) ? "LOBBY_BALANCE_POPUP_TOTAL_BALANCE" : "";
	}

	@Nullable
	private Map<String, String> getConfigBalances() {
		// May return null when the regulation config defines no balances; callers check for this.
		return repository.getRegulationConfig().getBalances();
	}

	/**
	 * Stores cents unformatted and emits a BalanceState, without touching the typed balances.
	 */
	private void handleGameBalanceChange(long balance, String currency) {
		repository.getUserInfo().getBalanceInfo().setGameBalance(balance);
		repository.getUserInfo().getBalanceInfo().setCurrencyId(currency);

		gameBalanceStatePublishSubject.onNext(new BalanceState(currency, balance));
	}

	public void subscribe(@NonNull NCNetworkManager networkManager) {
		networkManager.registerEventHandler(new IEventHandler<GameDynamicBalanceChangeNotification>() {
			@Override
			public void onEvent(GameDynamicBalanceChangeNotification responseMessage) {
				GameDynamicBalanceChangeInfo data = responseMessage.getData();
				// A null or zero balance type marks the game balance; other types in this message
				// are ignored.
				if (data.getTypeBalance() == null || data.getTypeBalance() == 0) {
					handleGameBalanceChange(data.getBalanceInCents(), data.getCurrency());
				}

			}
		}, GameDynamicBalanceChangeNotification.class);

		networkManager.registerEventHandler(new IEventHandler<NotifyBalanceChangeNotificationMessage>() {
			@Override
			public void onEvent(NotifyBalanceChangeNotificationMessage responseMessage) {
				handleBalanceChangeNotification(responseMessage.getData());
			}
		}, NotifyBalanceChangeNotificationMessage.class);

		networkManager.registerEventHandler(new IEventHandler<UMSGW_DynamicBalancesNotification>() {
			@Override
			public void onEvent(UMSGW_DynamicBalancesNotification responseMessage) {
				DynamicBalancesInfo data = responseMessage.getData();
				// The message counts only if it holds a total entry with money info. The game
				// balance is then set from that entry and the whole list is processed as typed
				// balances.
				if (data.getBalances() != null) {
					for (DynamicBalanceInfo balance : data.getBalances()) {
						if ("casino_gaming_balance".equalsIgnoreCase(balance.getBalanceType())) {
							OGPMoneyInfo moneyInfo = balance.getBalance();
							if (moneyInfo != null) {

								// If parsing fails, money stays 0, so a game balance of 0 is still
								// published.
								long money = 0;
								try {
									money = new BigDecimal(moneyInfo.getAmount()).multiply(BigDecimal.valueOf(100)).longValue();
								} catch (Exception e) {
									e.printStackTrace();
								}

								handleGameBalanceChange(money, moneyInfo.getCurrencyCode());
								handleBalanceChangeNotification(data);
								// Stops after the first total entry, so the list is processed once
								// even if several entries match.
								break;
							}
						}
					}
				}
			}
		}, UMSGW_DynamicBalancesNotification.class);
	}
}

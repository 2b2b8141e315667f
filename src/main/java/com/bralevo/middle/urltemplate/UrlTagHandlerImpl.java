/*
 * Supplies the value for each template placeholder from the MiddleLayer: user and login data from
 * its repository, client type from the network configuration, tokens and domains from its
 * services. Synchronous methods answer at once; token and domain methods return Singles that
 * UrlTemplateImpl subscribes to on the io scheduler. The queryParams map is the caller's, not the
 * template's own query, and only handleGameCode reads it here.
 */
package com.bralevo.middle.urltemplate;

import android.content.Context;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.userservice.CredentialPolicy;
import com.bralevo.unified.commons.UrlType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.Single;
import rx.functions.Func1;

public class UrlTagHandlerImpl implements UrlTagHandler {
	public static final String BACK_URL = "native_back";
	protected final Context context;
	protected final MiddleLayer middleLayer;
	protected final Repository repository;
	protected final Map<String, String> queryParams;
	protected final NetworkConfiguration networkConfiguration;
	protected final CredentialPolicy credentialPolicy;
	
	public UrlTagHandlerImpl(
			Context context,
			MiddleLayer middleLayer,
			Map<String, String> queryParams
	) {
		this.context = context;
		this.middleLayer = middleLayer;
		
		this.repository = middleLayer.getRepository();
		this.networkConfiguration = middleLayer
				.getNetwork()
				.getNetworkConfiguration();
		
		// A null map becomes an empty one, so handleGameCode returns null for a missing key rather
		// than failing.
		this.queryParams = queryParams == null
				? new HashMap<String, String>()
				: queryParams;
		
		this.credentialPolicy = new CredentialPolicy();
	}
	
	@Override
	public String handleUserName() {
		String loginName = repository.getUserInfo().getLoginCredentials().getLoginName();
		// A missing login name gives an empty string; otherwise the name passes through the
		// credential policy with the licensee config.
		return (loginName == null) ? ""
				: credentialPolicy.convertUsername(
				loginName,
				repository.getLicenseeEnvironmentConfig());
	}
	
	@Override
	public String handleRealMode() {
		// Gives "1" when logged in and "0" otherwise, whereas handleIsAuthenticated gives "true"
		// or "false".
		return repository.getUserInfo().isLoggedIn() ? "1" : "0";
	}
	
	@Override
	public String handleHtcmd() {
		return "1";
	}
	
	@Override
	public String handleLanguage() {
		return middleLayer.getLanguageManager().getLanguageForUrlTemplate(context);
	}
	
	@Override
	public String handleClientType() {
		return networkConfiguration.getClientType();
	}
	
	@Override
	public String handleCurrency() {
		return repository.getUserInfo().getBalanceInfo().getCurrencyId();
	}
	
	@Override
	public String handleUserSessionId() {
		return "";
	}
	
	@Override
	public String handleRemoteIp() {
		return "";
	}
	
	@Override
	public String handleGameCode() {
		// Reads "game_code" from the caller's map; with no such entry the tag resolves to null.
		return queryParams == null ? null : queryParams.get("game_code");
	}
	
	@Override
	public String handlePassword() {
		return repository.getUserInfo().getLoginCredentials().getPassword();
	}
	
	@Override
	public Single<String> handleTempToken() {
		// With pass tokens enabled for external URLs the casino pass token is used; otherwise the
		// cashier temp token observable becomes a blocking future, and the resulting Single waits
		// on it on the subscribing thread, which processUrl sets to the io scheduler.
		return repository.getLicenseeEnvironmentConfig().getUsePassTokenForExternalUrls()
				? middleLayer.getUserService().getCasinoAuthPassToken()
				: Single.from(middleLayer
						.getUmsService()
						.getCashierTempToken()
						.toBlocking()
						.toFuture()
				);
	}
	
	@Override
	public Single<String> handleCashierPassToken() {
		return middleLayer.getUserService().getCashierPassToken();
	}
	
	@Override
	public Single<String> handleLiveToken() {
		// Both branches ask for the casino pass token; with pass disabled it is wrapped in a
		// blocking future as in handleTempToken.
		return repository.getLicenseeEnvironmentConfig().isPassEnabled()
				? middleLayer.getUserService().getCasinoAuthPassToken()
				: Single.from(middleLayer
						.getUserService()
						.getCasinoAuthPassToken()
						.toBlocking()
						.toFuture());
	}
	
	@Override
	public Single<String> handleLive2ttoken() {
		// Same two branches as handleLiveToken, using getLive2TempToken.
		return repository.getLicenseeEnvironmentConfig().isPassEnabled()
				? middleLayer
				.getUserService()
				.getLive2TempToken()
				: Single.from(middleLayer
						.getUserService()
						.getLive2TempToken()
						.toBlocking()
						.toFuture());
	}
	
	@Override
	public Single<String> handleHtmlTempToken() {
		return repository.getLicenseeEnvironmentConfig().isPassEnabled()
				? middleLayer
				.getUserService()
				.getHtmlTempToken()
				: Single.from(middleLayer
						.getUserService()
						.getHtmlTempToken()
						.toBlocking()
						.toFuture());
	}
	
	@Override
	public String backUrl() {
		return BACK_URL;
	}
	
	@Override
	public String registrationSuccessUrl() {
		return "native_registration_success";
	}
	
	@Override
	public String appsflyerAfSub1() {
		return "";
	}
	
	@Override
	public String handleUserIdHash() {
		return middleLayer
				.getRepository()
				.getUserInfo()
				.getLoginCredentials()
				.getUserHashId();
	}
	
	@Override
	public String handleDeviceModel() {
		return "Android";
	}
	
	@Override
	public Single<String> handleDomain() {
		return middleLayer
				.getUrls()
				.getUrlsByType(Arrays.asList(
						UrlType.BET365_COUNTRIES,
						UrlType.SEC_DOMAIN_COUNTRIES,
						UrlType.GLOBAL_DOMAIN_COUNTRIES
				))
				.flatMap(new Func1<Map<String, String>, Single<String>>() {
					@Override
					public Single<String> call(Map<String, String> stringStringMap) {
						// The loaded map is keyed by each type's configured id, so each country
						// list is read through the repository's URL config.
						String bet365Countries = stringStringMap.get(
								repository
										.getUrlsConfig()
										.get(UrlType.BET365_COUNTRIES.id())
						);
						String secDomainCountries = stringStringMap.get(
								repository
										.getUrlsConfig()
										.get(UrlType.SEC_DOMAIN_COUNTRIES.id())
						);
						String globalDomainCountries = stringStringMap.get(
								repository
										.getUrlsConfig()
										.get(UrlType.GLOBAL_DOMAIN_COUNTRIES.id())
						);
						
						String countryCode = repository.getCurrentCountryCode();
						
						// Lists are tried in order, first, second, then global; contains is a
						// substring test, so code "GB" matches the list "DE,GB,FR". An empty
						// country code, or one in no list, falls through to the global domain.
						if (!TextUtils.isEmpty(countryCode)) {
							if (!TextUtils.isEmpty(bet365Countries)
									&& bet365Countries.contains(countryCode)) {
								return middleLayer
										.getUrls()
										.getUrl(UrlType.BET365_DOMAIN);
							} else if (!TextUtils.isEmpty(secDomainCountries)
									&& secDomainCountries.contains(countryCode)) {
								return middleLayer
										.getUrls()
										.getUrl(UrlType.SEC_DOMAIN);
							} else if (!TextUtils.isEmpty(globalDomainCountries)
									&& globalDomainCountries.contains(countryCode)) {
								return middleLayer
										.getUrls()
										.getUrl(UrlType.GLOBAL_DOMAIN);
							}
						}
						
						return middleLayer
								.getUrls()
								.getUrl(UrlType.GLOBAL_DOMAIN);
					}
				});
	}
	
	@Override
	public String handleCountryCode() {
		return repository.getCurrentCountryCode();
	}
	
	@Override
	public String handleIsAuthenticated() {
		return Boolean.toString(repository.getUserInfo().isLoggedIn());
	}
	
	@Override
	public String handleAppVersion() {
		return repository.getAboutInfo().getVersionName();
	}
	
	@Override
	public String handleDeviceModelLang() {
		// Joins device model and language and appends ".json": "Android" and "en" give
		// "Android-en.json".
		return handleDeviceModel() + "-" + handleLanguage() + ".json";
	}
}

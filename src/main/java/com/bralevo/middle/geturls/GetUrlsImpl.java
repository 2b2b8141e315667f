/*
 * Resolves URL type ids to concrete URLs. Each id is first remapped through the repository's
 * UrlsConfig and, when multi-domain is on, converted to its multi-domain id; it is then served
 * from cachedUrlsMap or fetched from the game service. Every wrapper then passes through the same
 * chain: placeholder replacement and UrlTemplate processing, MultiDomain URL processing, then
 * stored query parameters, before being sorted by ascending priority. Single lookups also probe
 * reachability and return one URL on the main thread, while batch lookups collapse the sorted list
 * into a type-to-URL map. Each fetched list is merged into preferences, and that copy is read back
 * only when there is no connection.
 */
package com.bralevo.middle.geturls;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.response.GetUrlsResponseUrlWrapper;
import com.bralevo.casino.common.types.game.response.UMSGetUrlsInfo;
import com.bralevo.casino.gateway.game.messages.GetURLsErrorResponse;
import com.bralevo.casino.gateway.game.messages.GetURLsResponse;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;
import com.bralevo.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Logic for retrieving URLs from UMS
 */

public class GetUrlsImpl implements GetUrls {
    private static final String TAG = GetUrlsImpl.class.getSimpleName();
    /**
     * Preference keys that keep the URL set saved while logged in apart from the set saved while
     * logged out.
     */
    private static final String LOGGED_OUT_CACHED_URLS = "LoggedOutCachedUrls";
    private static final String LOGGED_IN_CACHED_URLS = "LoggedInCachedUrls";
    /**
     * List size at which a valid but unreachable URL is still returned rather than skipped in
     * getUrlByType.
     */
    private static final int SINGLE_URL = 1;
    /**
     * Keyed by the type each response wrapper reports. It is filled by loadPredefinedUrls and,
     * when offline, from preferences. Lookups hand out copies of its wrappers because the
     * processing funcs below change the url in place.
     */
    private final Map<String, GetUrlsResponseUrlWrapper> cachedUrlsMap = new HashMap<>();
    private final Network network;
    private final Repository repository;
    private final UmsService ums;
    private final UrlTemplate urlTemplate;
    private final UrlIdParameterStore parameterStore;
    private final MultiDomain multiDomain;
    /**
     * Preference store that holds the serialized URL copies used when offline.
     */
    private MultiProcessPrefsDB prefs;

    public GetUrlsImpl(Network network, UmsService ums, Repository repository, UrlTemplate urlTemplate, MultiDomain multiDomain, UrlIdParameterStore parameterStore, MultiProcessPrefsDB prefs) {
        this.network = network;
        this.ums = ums;
        this.repository = repository;
        this.urlTemplate = urlTemplate;
        this.multiDomain = multiDomain;
        this.parameterStore = parameterStore;
        this.prefs = prefs;
    }

    @Override
    public Single<String> getUrl(UrlType type) {
        return getUrl(type.id());
    }

    @Override
    public Single<String> getUrl(UrlType type, boolean forceSingleUrl) {
        // forceSingleUrl set to true skips the multi-domain id conversion, so the plain remapped
        // id is looked up; the URL itself still goes through multiDomainFunc.
        return getUrlByType(type.id(), null, forceSingleUrl, null);
    }

    @Override
    public Single<String> getUrl(String type) {
        return getUrlByType(type, null, false, null);
    }

    @Override
    public Single<String> getUrl(String type, Map<String, String> requiredQueryParams) {
        return getUrlByType(type, requiredQueryParams, false, null);
    }

    @Override
    public Single<String> getUrl(String type, Map<String, String> requiredQueryParams, Map<String, String> replacementMap) {
        return getUrlByType(type, requiredQueryParams, false, replacementMap);
    }

    @Override
    public Single<Map<String, String>> getUrlsByType(List<UrlType> urlsList) {
        // Only converts enums to ids; remapping and multi-domain conversion happen later in the
        // private getUrlsByType.
        List<String> urls = new ArrayList<>();
        for (UrlType urlType : urlsList) {
            urls.add(urlType.id());
        }
        return getUrls(urls);
    }

    @Override
    public Single<Map<String, String>> getUrls(List<String> urlsList) {
        // Passes false, so ids get the multi-domain conversion whenever it is enabled.
        return getUrlsByType(urlsList, false);
    }

    @Override
    public Completable loadPredefinedUrls() {
        // The clear runs as soon as this method is called. The fetch runs only when the returned
        // Completable is subscribed, and a failed fetch leaves the cache empty, so later lookups
        // go to the service.
        cachedUrlsMap.clear();
        List<UrlType> allTypesList = Arrays.asList(UrlType.values());
        List<String> allTypesAsStrings = new ArrayList<>();

        for (UrlType urlType : allTypesList) {
            allTypesAsStrings.add(urlType.id());
        }

        List<String> urlsList = new ArrayList<>();

        for (String urlType : allTypesAsStrings) {
            // Ids are computed the same way lookups compute them without forceSingleUrl, so one
            // request covers every id those lookups will later ask for.
            String customUrlType = getUrlMapping(urlType);
            if (multiDomain.enabled()) {
                customUrlType = multiDomain.convertUrlIdToMultiDomain(customUrlType);
            }
            urlsList.add(customUrlType);
        }
        // All types go in one request. Each emitted wrapper is stored as a copy, so later changes
        // to the emitted object do not reach the cache.
        return getUrlsInternal(urlsList).doOnNext(new Action1<GetUrlsResponseUrlWrapper>() {
            @Override
            public void call(GetUrlsResponseUrlWrapper urlWrapper) {
                cachedUrlsMap.put(urlWrapper.getUrlType(), new GetUrlsResponseUrlWrapper(urlWrapper.getUrlType(), urlWrapper.getUrl(), urlWrapper.getPriority()));
            }
        }).toCompletable();
    }

    @Override
    public String getUrlMapping(String defaultUrlType) {
        // Returns the configured replacement when UrlsConfig has the id as a key. Otherwise, or
        // when there is no config, the id is returned unchanged.
        UrlsConfig urlsConfig = repository.getUrlsConfig();
        if (urlsConfig != null && urlsConfig.containsKey(defaultUrlType)) {
            return urlsConfig.get(defaultUrlType);
        }
        return defaultUrlType;
    }

    /**
     * Only called from getUrls, with forceSingleUrl false.
     */
    private Single<Map<String, String>> getUrlsByType(List<String> urlsList, boolean forceSingleUrl) {
        List<String> urlTypeWithReplacement = new ArrayList<>();

        for (String urlType : urlsList) {
            String customUrlType = getUrlMapping(urlType);
            if (multiDomain.enabled() && !forceSingleUrl) {
                customUrlType = multiDomain.convertUrlIdToMultiDomain(customUrlType);
            }
            urlTypeWithReplacement.add(customUrlType);
        }

        // The cache is used only if every requested id is present; a single miss sends the whole
        // list to the service. An empty request list leaves this true but cachedUrls empty, so it
        // still reaches getUrlsInternal.
        boolean cachedUrlsExist = true;
        for (String urlType : urlTypeWithReplacement) {
            cachedUrlsExist = cachedUrlsMap.containsKey(urlType);
            if (!cachedUrlsExist) {
                break;
            }
        }
        // Copies are taken because the processing funcs below change each wrapper's url.
        final List<GetUrlsResponseUrlWrapper> cachedUrls = new ArrayList<>();

        if (cachedUrlsExist) {
            for (String urlType : urlTypeWithReplacement) {
                GetUrlsResponseUrlWrapper cachedUrlWrapper = cachedUrlsMap.get(urlType);
                cachedUrls.add(new GetUrlsResponseUrlWrapper(cachedUrlWrapper.getUrlType(), cachedUrlWrapper.getUrl(), cachedUrlWrapper.getPriority()));
            }
        }
        // The connection check comes first, so if it fails the Single errors before the cache or
        // the service is touched.
        return network.checkNetworkConnection()
                .flatMapObservable(new Func1<Void, Observable<GetUrlsResponseUrlWrapper>>() {
                    @Override
                    public Observable<GetUrlsResponseUrlWrapper> call(Void aVoid) {
                        // if cached urls exist, use them, otherwhise ask UMS for new ones
                        return !cachedUrls.isEmpty() ? Observable.from(cachedUrls) : getUrlsInternal(urlTypeWithReplacement);
                    }
                })
                .flatMap(urlTemplateFunc(null, null))
                .map(multiDomainFunc())
                .map(parameterStoreFunc())
                .toSortedList(sortFunc())
                .switchIfEmpty(Observable.<List<GetUrlsResponseUrlWrapper>>error(new GetUrlsException(Error.IMS_LIST_IS_EMPTY)))
                .first()
                .toSingle()
                .observeOn(Schedulers.io())
                .map(new Func1<List<GetUrlsResponseUrlWrapper>, Map<String, String>>() {
                    // The list arrives sorted by priority and only the first wrapper per type is
                    // kept, so a duplicate type resolves to its lowest priority value: type A at
                    // priorities 2 and 1 maps to the priority-1 URL. When offline, getUrlsInfo
                    // returns every cached URL, so the map can hold types beyond those requested.
                    @Override
                    public Map<String, String> call(List<GetUrlsResponseUrlWrapper> urlsList) {
                        Map<String, String> urlsMap = new HashMap<>();
                        for (GetUrlsResponseUrlWrapper urlWrapper : urlsList) {
                            if (!urlsMap.containsKey(urlWrapper.getUrlType())) {
                                urlsMap.put(urlWrapper.getUrlType(), urlWrapper.getUrl());
                            }
                        }
                        return urlsMap;
                    }
                });
    }

    private Single<String> getUrlByType(final String inUrlType, final Map<String, String> requiredQueryParams, boolean forceSingleUrl, final Map<String, String> replacementMap) {
        String urlTypeWithReplacement = getUrlMapping(inUrlType);
        // This resolved id serves as both the cache key and the filter value below.
        final String urlType = multiDomain.enabled() && !forceSingleUrl ? multiDomain.convertUrlIdToMultiDomain(urlTypeWithReplacement) : urlTypeWithReplacement;
        // After the connection check, work moves to the io scheduler, and the reachability probe
        // below also runs there; the result is delivered on the main thread.
        return network.checkNetworkConnection()
                .observeOn(Schedulers.io())
                .flatMapObservable(new Func1<Void, Observable<GetUrlsResponseUrlWrapper>>() {
                    @Override
                    public Observable<GetUrlsResponseUrlWrapper> call(Void aVoid) {
                        // if cached urls exist, use them, otherwhise ask UMS for new ones
                        return cachedUrlsMap.containsKey(urlType)
                                ? Observable.just(new GetUrlsResponseUrlWrapper(cachedUrlsMap.get(urlType).getUrlType(), cachedUrlsMap.get(urlType).getUrl(), cachedUrlsMap.get(urlType).getPriority()))
                                : getUrlsInternal(Collections.singletonList(urlType));
                    }
                })
                .filter(new Func1<GetUrlsResponseUrlWrapper, Boolean>() {
                    @Override
                    public Boolean call(GetUrlsResponseUrlWrapper getUrlsResponseUrlWrapper) {
                        // Keeps only wrappers whose type matches the resolved id, ignoring case.
                        // This drops the extra entries the offline path returns along with any
                        // other types in the response.
                        return getUrlsResponseUrlWrapper.getUrlType().equalsIgnoreCase(urlType);
                    }
                })
                .flatMap(urlTemplateFunc(requiredQueryParams, replacementMap))
                .map(multiDomainFunc())
                .map(parameterStoreFunc())
                // sort urls by priority
                .toSortedList(sortFunc())
                // iterating to check for actual URL reachability
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<GetUrlsResponseUrlWrapper>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<GetUrlsResponseUrlWrapper> urlWrapperList) {
                        // Walks the wrappers in ascending priority. A valid URL that answers is
                        // returned at once. A valid but unreachable one is skipped when the list
                        // has more than one entry and returned anyway when it is the only one. An
                        // invalid URL is returned as is, whatever the list size. For example,
                        // priority 1 down and priority 2 up yields the priority-2 URL.
                        for (GetUrlsResponseUrlWrapper urlWrapper : urlWrapperList) {
                            // try to obtain at least one URL.
                            String url = urlWrapper.getUrl();
                            try {
                                // is something non-empty came in.
                                if (URLUtil.isValidUrl(url)) {
                                    // if URL is accessible, return it.
                                    if (Utils.isUrlAccessible(url)) {
                                        return Observable.just(url);
                                    } else // have little hope and urls list wasn't single.
                                        if (urlWrapperList.size() != SINGLE_URL) {
                                            continue;
                                        }
                                }
                                // The url was single or not a valid url and could be unreachable for different reason
                                // Anyway we return it and let next step to decide.
                                // Return as result of the function.
                                return Observable.just(url);
                            } catch (IOException e) {
                                // was unable to check URL; return error
                                return Observable.error(new GetUrlsException(Error.IMS_LIST_IS_EMPTY));
                            }
                        }
                        // Reached when the list is empty or when every entry was a valid but
                        // unreachable URL in a multi-entry list.
                        return Observable.error(new GetUrlsException(Error.IMS_LIST_IS_EMPTY));
                    }
                })
                .switchIfEmpty(Observable.<String>error(new GetUrlsException(Error.IMS_LIST_IS_EMPTY)))
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private Func2<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper, Integer> sortFunc() {
        return new Func2<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper, Integer>() {
            @Override
            public Integer call(GetUrlsResponseUrlWrapper urlWrapper1, GetUrlsResponseUrlWrapper urlWrapper2) {
                // Ascending priority by subtraction: priorities 3 and 5 give -2, so 3 sorts first.
                return urlWrapper1.getPriority() - urlWrapper2.getPriority();
            }
        };
    }

    @NonNull
    private Func1<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper> parameterStoreFunc() {
        return new Func1<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper>() {
            @Override
            public GetUrlsResponseUrlWrapper call(GetUrlsResponseUrlWrapper urlWrapper) {
                // Runs last in the chain, so stored parameters are merged into the already
                // templated and domain-processed URL and override same-named query keys.
                urlWrapper.setUrl(parameterStore.processUrlId(urlWrapper.getUrlType(), urlWrapper.getUrl()));
                return urlWrapper;
            }
        };
    }

    @NonNull
    private Func1<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper> multiDomainFunc() {
        return new Func1<GetUrlsResponseUrlWrapper, GetUrlsResponseUrlWrapper>() {
            @Override
            public GetUrlsResponseUrlWrapper call(GetUrlsResponseUrlWrapper urlWrapper) {
                // Applied to every URL, including single lookups where forceSingleUrl skipped the
                // id conversion.
                urlWrapper.setUrl(multiDomain.processUrl(urlWrapper.getUrl()));
                return urlWrapper;
            }
        };
    }

    @NonNull
    private Func1<GetUrlsResponseUrlWrapper, Observable<GetUrlsResponseUrlWrapper>> urlTemplateFunc(final Map<String, String> requiredQueryParams, final Map<String, String> replacementMap) {
        return new Func1<GetUrlsResponseUrlWrapper, Observable<GetUrlsResponseUrlWrapper>>() {
            @Override
            public Observable<GetUrlsResponseUrlWrapper> call(final GetUrlsResponseUrlWrapper urlWrapper) {
                // Each key is replaced literally in the raw URL, before templating, in the map's
                // iteration order.
                if (replacementMap != null) {
                    for (String placeholderToReplace : replacementMap.keySet()) {
                        urlWrapper.setUrl(urlWrapper.getUrl().replace(placeholderToReplace, replacementMap.get(placeholderToReplace)));
                    }
                }
                // UrlTemplate receives the substituted URL and requiredQueryParams, and its result
                // overwrites the same wrapper object.
                return urlTemplate
                        .processUrl(urlWrapper.getUrlType(), urlWrapper.getUrl(), requiredQueryParams)
                        .map(new Func1<String, GetUrlsResponseUrlWrapper>() {
                            @Override
                            public GetUrlsResponseUrlWrapper call(String url) {
                                urlWrapper.setUrl(url);
                                return urlWrapper;
                            }
                        }).toObservable();
            }
        };
    }

    private Observable<GetUrlsResponseUrlWrapper> getUrlsInternal(final List<String> urlTypeWithReplacement) {
        // Flattens the fetched info into one wrapper per URL. Saving to preferences happens inside
        // that step, before the items are emitted on the main thread.
        return getUrlsInfo(urlTypeWithReplacement)
                .toObservable()
                .flatMap(umsInfoToUrlsObservable())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Single<UMSGetUrlsInfo> getUrlsInfo(final List<String> urlTypeWithReplacement) {
        Single<UMSGetUrlsInfo> obs;
        final NCNetworkManager networkManager = network.getNetworkManager();
        // The branch is chosen when this method is called, not when the Single is subscribed.
        if (networkManager != null && networkManager.hasConnection()) {
            obs = networkManager.apiCall(GetURLsResponse.class, GetURLsErrorResponse.class, new NCNetworkManager.NetworkCall() {
                @Override
                public void doNetworkCall(NCNetworkManager networkManager) {
                    IGameService gameService = networkManager.getServiceImplementation(IGameService.class);
                    InstallerConfig installationData = repository.getInstallerConfig();
                    // cRefferer is sent as null when there is no installer config.
                    String cRefferer = installationData != null ? installationData.getData().getcRefferer() : null;
                    gameService.getURLs(urlTypeWithReplacement, network.getNetworkConfiguration().getCasinoName(), network.getNetworkConfiguration().getCasinoName(),
                            network.getNetworkConfiguration().getClientPlatform(),
                            network.getNetworkConfiguration().getClientType(),
                            network.getNetworkConfiguration().getLanguage(),
                            cRefferer);
                }
            }, true).map(new Func1<GetURLsResponse, UMSGetUrlsInfo>() {
                @Override
                public UMSGetUrlsInfo call(GetURLsResponse getURLsResponse) {
                    return getURLsResponse.getData();
                }
            });
        } else {
            // Preferences are read only if the in-memory cache is empty. If both are empty the
            // call fails with NO_CONNECTION. Otherwise every cached URL is returned, not only the
            // requested ids.
            loadCachedUrlsFromPreferences();
            if (cachedUrlsMap.isEmpty()) {
                obs = Single.error(new GetUrlsException(Error.NO_CONNECTION));
            } else {
                // Copies again, so downstream changes to the url leave the cache untouched.
                List<GetUrlsResponseUrlWrapper> cachedUrlsList = new ArrayList<>();
                for (GetUrlsResponseUrlWrapper cachedUrl : cachedUrlsMap.values()) {
                    cachedUrlsList.add(new GetUrlsResponseUrlWrapper(cachedUrl.getUrlType(), cachedUrl.getUrl(), cachedUrl.getPriority()));
                }

                // Wrapping the copies in a fresh UMSGetUrlsInfo lets the offline path feed the
                // same downstream steps as a service response.
                UMSGetUrlsInfo info = new UMSGetUrlsInfo();
                info.setUrlList(cachedUrlsList);
                obs = Observable.just(info).toSingle();
            }
        }
        return obs;
    }

    private Func1<UMSGetUrlsInfo, Observable<GetUrlsResponseUrlWrapper>> umsInfoToUrlsObservable() {
        return new Func1<UMSGetUrlsInfo, Observable<GetUrlsResponseUrlWrapper>>() {
            @Override
            public Observable<GetUrlsResponseUrlWrapper> call(UMSGetUrlsInfo umsGetUrlsInfo) {
                // Every list that reaches this step, including the offline copy, is merged into
                // preferences before its items are emitted.
                saveCachedUrlsToPreferences(umsGetUrlsInfo.getUrlList().toArray(new GetUrlsResponseUrlWrapper[umsGetUrlsInfo.getUrlList().size()]));
                return Observable.from(umsGetUrlsInfo.getUrlList());
            }
        };
    }

    private void saveCachedUrlsToPreferences(GetUrlsResponseUrlWrapper[] urls) {
        Logger.d(TAG, "saveCachedUrlsToPreferences");

        if (urls == null || urls.length <= 0) {
            return;
        }
        // The key follows the login state at save time, so logged-in and logged-out URL sets never
        // overwrite each other.
        String cachedUrlsKey = repository.getUserInfo().isLoggedIn() ? LOGGED_IN_CACHED_URLS : LOGGED_OUT_CACHED_URLS;

        // New URLs go in first and win over stored ones of the same type. Within the new array, a
        // later duplicate type replaces an earlier one.
        Map<String, GetUrlsResponseUrlWrapper> urlsMap = new HashMap<>();
        for (GetUrlsResponseUrlWrapper url : urls) {
            urlsMap.put(url.getUrlType(), url);
        }

        // retrieve previous value from db
        String previousCachedUrls = prefs.getDB().getString(cachedUrlsKey, "");

        if (!TextUtils.isEmpty(previousCachedUrls)) {
            final Gson gson = new Gson();

            // A stored entry survives only for types absent from this batch, so the saved set
            // grows as different types are fetched.
            GetUrlsResponseUrlWrapper[] previousCachedUrlsArray = gson.fromJson(previousCachedUrls, GetUrlsResponseUrlWrapper[].class);
            if (previousCachedUrlsArray != null && previousCachedUrlsArray.length > 0) {
                // add to outgoing map if not present
                for (GetUrlsResponseUrlWrapper url : previousCachedUrlsArray) {
                    if (!urlsMap.containsKey(url.getUrlType())) {
                        urlsMap.put(url.getUrlType(), url);
                    }
                }
            }
        }

        // save outgoing collection back to db
        if (urlsMap != null && !urlsMap.isEmpty()) {
            // The merged map is written back as one JSON array, replacing the previous string
            // under the same key.
            GetUrlsResponseUrlWrapper[] array = new GetUrlsResponseUrlWrapper[urlsMap.values().size()];

            final String serializedUrls = new Gson().toJson(urlsMap.values().toArray(array), GetUrlsResponseUrlWrapper[].class);
            prefs.getDB().edit().putString(cachedUrlsKey, serializedUrls).commit();
        }
    }

    private void loadCachedUrlsFromPreferences() {
        Logger.d(TAG, "loadCachedUrlsFromPreferences");

        // Fills only an empty map. The set read is the one matching the current login state, and
        // the deserialized wrappers are stored as they are.
        if (cachedUrlsMap.isEmpty()) {
            // urls cache is empty; try to load it from SharedPrefs
            String cachedUrlsKey = repository.getUserInfo().isLoggedIn() ? LOGGED_IN_CACHED_URLS : LOGGED_OUT_CACHED_URLS;
            String jsonString = prefs.getDB().getString(cachedUrlsKey, "");
            if (!TextUtils.isEmpty(jsonString)) {
                GetUrlsResponseUrlWrapper[] urls = new Gson().fromJson(jsonString, GetUrlsResponseUrlWrapper[].class);
                if (urls != null && urls.length > 0) {
                    for (GetUrlsResponseUrlWrapper url : urls) {
                        cachedUrlsMap.put(url.getUrlType(), url);
                    }
                }
            }
        }
    }
}

package com.bralevo.middle.frontend.multidomain;

import com.bralevo.middle.frontend.FENetworkManager;

import rx.Single;

/**
 * Chooses a working domain and rewrites URLs that contain the domain placeholder.
 */
public interface MultiDomain {

    /**
     * Must complete before updateDomains, which throws until a network manager is set.
     */
    Single<Void> init(FENetworkManager feNetworkManager);

    void updateDomains();

    String processUrl(String url);

    boolean enabled();

    String convertUrlIdToMultiDomain(String urlId);

    /**
     * Finds over the OGW socket the first domain that connects, the session's own domain first and
     * then the stored list, and makes it the session domain; emits null when none connects.
     */
    Single<String> checkInitializationByOgw();

}

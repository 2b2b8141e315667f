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

}

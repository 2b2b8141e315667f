package com.bralevo.middle.frontend;

import com.bralevo.middle.frontend.entity.BootstrapRequest;
import com.bralevo.middle.frontend.entity.FEResponse;

import rx.Single;

/**
 * Sends bootstrap requests to the frontend server and reads the answer as a given response type.
 */
public interface FENetworkManager {

    <T extends FEResponse> Single<T> postRequest(BootstrapRequest request, Class<T> responseClass);

    /**
     * Used when no frontend server is configured: every request fails.
     */
    class DummyFENetwork implements FENetworkManager {
        @Override
        public <T extends FEResponse> Single<T> postRequest(BootstrapRequest request, Class<T> responseClass) {
            return Single.error(new IllegalStateException("No frontend server is configured"));
        }
    }
}

package com.bralevo.middle.regulation;

import com.bralevo.unified.commons.IRegulationManager;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Observable;

/**
 * Country and bonus-mode regulation checks for the lobby.
 */
public interface LobbyRegulationManager extends IRegulationManager {

    Observable<Success> validateCountry();

    void onLogout();

    void subscribe(NCNetworkManager networkManager);

    /**
     * Emitted by validateCountry when the user's country may use the app.
     */
    class Success {
    }

    /**
     * The country could not be found out.
     */
    class UnknownCountryException extends Exception {
    }

    /**
     * The country is on the blocked list.
     */
    class BlockedCountryException extends Exception {
    }
}

/*
 * Request message that asks UMS for player data. The four fields travel with the base request, and
 * toString prints them followed by the base message's own string.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

import java.util.List;

/**
 * Asks UMS for the player's data: requestedPlayerData holds PlayerInfo codes.
 */
public class GetPlayerInfoRequest extends RequestMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Both constructors pass this id through super(ID), so an instance always carries it whichever
     * constructor made it.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoRequest.getId();

    private String requestType;
    private List<Integer> requestedPlayerData;
    private List<String> playerNetworkDataFilters;
    private Boolean returnContactPreferences;

    /**
     * Leaves all four request fields null.
     */
    public GetPlayerInfoRequest() {
        super(ID);
    }

    /**
     * The lists are stored as the caller gave them and are not copied, so later changes to them by
     * the caller show in this request.
     */
    public GetPlayerInfoRequest(String requestType, List<Integer> requestedPlayerData,
                                List<String> playerNetworkDataFilters, Boolean returnContactPreferences) {
        super(ID);
        this.requestType = requestType;
        this.requestedPlayerData = requestedPlayerData;
        this.playerNetworkDataFilters = playerNetworkDataFilters;
        this.returnContactPreferences = returnContactPreferences;
    }

    @Override
    public String toString() {
        // The super.toString() part is appended last, so the base message's details follow this
        // request's fields in the output.
        return "GetPlayerInfoRequest [requestType=" + requestType + ", requestedPlayerData=" + requestedPlayerData
                + ", playerNetworkDataFilters=" + playerNetworkDataFilters + ", returnContactPreferences="
                + returnContactPreferences + ", " + super.toString() + "]";
    }
}

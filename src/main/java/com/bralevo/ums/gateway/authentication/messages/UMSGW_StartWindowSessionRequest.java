package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.IStartWindowSession;

import java.util.List;

/**
 * Starts a window session.
 *
 */
public class UMSGW_StartWindowSessionRequest extends AbstractUMSRequest implements IStartWindowSession {

    /**
     * Fixed serialization version; keep it stable so serialized instances still load.
     */
    private static final long serialVersionUID = -5774477547107914726L;
    
    /**
     * UMSGW_StartWindowSessionRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSStartWindowSessionRequest.getId();
    
    private String windowSessionId;
    private String name;
    private String gameType;
    private List<String> subscriptionBalanceTypes;
    private List<String> subscriptionActionTypes;
    private List<Integer> subscriptionRequestedPlayerData;
    private List<String> subscriptionBonusEvents;
    /**
     * No constructor sets this flag, so it stays null unless setSubscribeGoldenChipsBalanceType is
     * called.
     */
    private Boolean subscribeGoldenChipsBalanceType;

    /**
     * Constructs a new UMSGW_StartWindowSessionRequest.
     */
    public UMSGW_StartWindowSessionRequest() {
        // Used when the message is built empty and filled later; every list and field stays null
        // until set.
        super(ID);
    }

    /**
     * Constructs a new UMSGW_StartWindowSessionRequest.
     *
     * @param windowSessionId the window session id
     * @param name the name
     * @param gameType the game type
     * @param subscriptionActionTypes the subscription action types
     * @param subscriptionBalanceTypes the subscription balance types
     * @param subscriptionRequestedPlayerData the subscription requested player data
     * @param subscriptionBonusEvents the subscription bonus events
     */
    public UMSGW_StartWindowSessionRequest(String windowSessionId, String name, String gameType, List<String> subscriptionActionTypes,
            List<String> subscriptionBalanceTypes, List<Integer> subscriptionRequestedPlayerData, List<String> subscriptionBonusEvents) {
        super(ID);
        this.windowSessionId = windowSessionId;
        this.name = name;
        this.gameType = gameType;
        // Lists are stored by reference, not copied, so later caller changes show up in this
        // request.
        this.subscriptionBalanceTypes = subscriptionBalanceTypes;
        this.subscriptionActionTypes = subscriptionActionTypes;
        this.subscriptionRequestedPlayerData = subscriptionRequestedPlayerData;
        this.subscriptionBonusEvents = subscriptionBonusEvents;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getWindowSessionId()
     */
    @Override
    public String getWindowSessionId() {
        return windowSessionId;
    }

    /**
     * @param windowSessionId the windowSessionId to set
     */
    public void setWindowSessionId(String windowSessionId) {
        this.windowSessionId = windowSessionId;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getGameType()
     */
    @Override
    public String getGameType() {
        return gameType;
    }

    /**
     * @param gameType the gameType to set
     */
    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getSubscriptionBalanceTypes()
     */
    @Override
    public List<String> getSubscriptionBalanceTypes() {
        // Each getter returns the stored list itself, so changes made through it change this
        // request.
        return subscriptionBalanceTypes;
    }

    /**
     * @param subscriptionBalanceTypes the subscriptionBalanceTypes to set
     */
    public void setSubscriptionBalanceTypes(List<String> subscriptionBalanceTypes) {
        this.subscriptionBalanceTypes = subscriptionBalanceTypes;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getSubscriptionActionTypes()
     */
    @Override
    public List<String> getSubscriptionActionTypes() {
        return subscriptionActionTypes;
    }

    /**
     * @param subscriptionActionTypes the subscriptionActionTypes to set
     */
    public void setSubscriptionActionTypes(List<String> subscriptionActionTypes) {
        this.subscriptionActionTypes = subscriptionActionTypes;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getSubscriptionRequestedPlayerData()
     */
    @Override
    public List<Integer> getSubscriptionRequestedPlayerData() {
        // Requested player data is a list of integer codes, unlike the other subscription lists,
        // which hold strings.
        return subscriptionRequestedPlayerData;
    }

    /**
     * @param subscriptionRequestedPlayerData the subscriptionRequestedPlayerData to set
     */
    public void setSubscriptionRequestedPlayerData(List<Integer> subscriptionRequestedPlayerData) {
        this.subscriptionRequestedPlayerData = subscriptionRequestedPlayerData;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getSubscriptionBonusEvents()
     */
    @Override
    public List<String> getSubscriptionBonusEvents() {
        return subscriptionBonusEvents;
    }

    /**
     * @param subscriptionBonusEvents the subscriptionBonusEvents to set
     */
    public void setSubscriptionBonusEvents(List<String> subscriptionBonusEvents) {
        this.subscriptionBonusEvents = subscriptionBonusEvents;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartWindowSession#getSubscribeGoldenChipsBalanceType()
     */
    @Override
    public Boolean getSubscribeGoldenChipsBalanceType() {
        return subscribeGoldenChipsBalanceType;
    }

    /**
     * @param subscribeGoldenChipsBalanceType the subscribeGoldenChipsBalanceType to set
     */
    public void setSubscribeGoldenChipsBalanceType(Boolean subscribeGoldenChipsBalanceType) {
        this.subscribeGoldenChipsBalanceType = subscribeGoldenChipsBalanceType;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists print with their own toString, and base fields are not appended.
        return "StartWindowSessionRequest [windowSessionId=" + windowSessionId + ", name=" + name + ", gameType=" + gameType
                + ", subscriptionBalanceTypes=" + subscriptionBalanceTypes + ", subscriptionActionTypes=" + subscriptionActionTypes
                + ", subscriptionRequestedPlayerData=" + subscriptionRequestedPlayerData + ", subscriptionBonusEvents="
                + subscriptionBonusEvents + ", subscribeGoldenChipsBalanceType=" + subscribeGoldenChipsBalanceType + "]";
    }
    
}

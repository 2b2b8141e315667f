/*
 * Gateway request asking the UMS for the player's login info. Integer codes in a list select which
 * data to return. It extends AbstractUMSRequest for the common request fields and implements
 * IGetPlayerLoginInfoRequest, so it can be passed where that contract is expected.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.IGetPlayerLoginInfoRequest;
import java.util.List;

/**
 * Asks for the player's login info, such as the last login time.
 */
public class UMSGW_GetPlayerLoginInfoRequest extends AbstractUMSRequest implements IGetPlayerLoginInfoRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from MessagesEnum at class initialization. Both constructors hand it to
     * AbstractUMSRequest.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerLoginInfoRequest.getId();

    /**
     * Integer codes selecting the login data wanted. The list is kept by reference as passed and
     * is null until set.
     */
    private List<Integer> requestedPlayerData;

    public UMSGW_GetPlayerLoginInfoRequest() {
        super(ID);
    }

    public UMSGW_GetPlayerLoginInfoRequest(List<Integer> requestedPlayerData) {
        super(ID);
        this.requestedPlayerData = requestedPlayerData;
    }

    public List<Integer> getRequestedPlayerData() {
        return requestedPlayerData;
    }

    public void setRequestedPlayerData(List<Integer> requestedPlayerData) {
        this.requestedPlayerData = requestedPlayerData;
    }

    @Override
    public String toString() {
        // Prints the code list, for example [1, 2], and then the base request's text.
        return "UMSGW_GetPlayerLoginInfoRequest [requestedPlayerData=" + requestedPlayerData + ", " + super.toString() + "]";
    }
}

/*
 * Gateway request asking the UMS for the player's balances of the named types. The names travel as
 * a list of strings, and the id is fixed through AbstractUMSRequest. toString prints the list and
 * then the base request's text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import java.util.List;

/**
 * Asks for the player's balances of the given types.
 */
public class UMSGW_GetDynamicBalancesRequest extends AbstractUMSRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Read from MessagesEnum once, when the class initializes, and passed by both constructors.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetDynamicBalancesRequest.getId();

    /**
     * Holds the caller's list reference as passed, not a copy, so later changes to that list show
     * up here. It is null after the no-argument constructor.
     */
    private List<String> balanceTypes;

    public UMSGW_GetDynamicBalancesRequest() {
        super(ID);
    }

    public UMSGW_GetDynamicBalancesRequest(List<String> balanceTypes) {
        super(ID);
        this.balanceTypes = balanceTypes;
    }

    public List<String> getBalanceTypes() {
        return balanceTypes;
    }

    public void setBalanceTypes(List<String> balanceTypes) {
        this.balanceTypes = balanceTypes;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, for example [a, b] for two entries, or null if
        // it was never set.
        return "UMSGW_GetDynamicBalancesRequest [balanceTypes=" + balanceTypes + ", " + super.toString() + "]";
    }
}

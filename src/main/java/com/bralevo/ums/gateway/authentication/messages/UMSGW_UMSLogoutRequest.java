/*
 * Logout request message holding whether all sessions should end and a reason text, tagged with
 * the logout id from MessagesEnum. Both fields start null and change only through the setters,
 * because the only constructor takes no values. The getters satisfy ILogoutRequest.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ILogoutRequest;

/**
 * Wraps UMS logout request
 */
public class UMSGW_UMSLogoutRequest extends AbstractUMSRequest implements ILogoutRequest {

    private static final long serialVersionUID = -2302572877836996279L;


    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutRequest.getId();

    private Boolean allSessions;
    private String logoutReason;

    public UMSGW_UMSLogoutRequest() {
        super(ID);
    }

  
    /**
     * Prints both fields, null included, then the superclass text inside the brackets, e.g.
     * UMSLogoutRequest [allSessions=true, logoutReason=idle, ...].
     */
    public String toString(){
        StringBuilder sb = new StringBuilder("UMSLogoutRequest [");
        sb.append("allSessions=").append(allSessions);
        sb.append(", ");
        sb.append("logoutReason=").append(logoutReason);
        sb.append(", ");
        sb.append(super.toString()).append("]");
        return sb.toString();
    }


    @Override
    public Boolean getAllSessions() {
        return allSessions;
    }

    @Override
    public String getLogoutReason() {
        return logoutReason;
    }


    public void setAllSessions(Boolean allSessions) {
        this.allSessions = allSessions;
    }


    public void setLogoutReason(String logoutReason) {
        this.logoutReason = logoutReason;
    }

}

/*
 * Logout notification response that carries a single value, a reply-to address held as raw bytes.
 * Both constructors pass the ID from MessagesEnum to the superclass, so the message type is the
 * same whichever is used. Only the second constructor or the setter fills the address.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.notificationresponse.ILogoutNotificationResponse;

import java.util.Arrays;

/**
 * Logout notification response.
 * 
 */

public class UMSGW_LogoutNotificationResponse extends AbstractUMSRequest implements ILogoutNotificationResponse {

    private static final long serialVersionUID = -6152937031042626216L;
    
    /**
     * LogoutNotificationResponse message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutNotificationResponse.getId();
    
    /**
     * The same array object passes through the constructor, setter and getter without a copy, so
     * later changes by a caller show through.
     */
    private byte[] replyToAddress;
    
    /**
     * Constructs a new UMSGW_LogoutNotificationResponse.
     */
    public UMSGW_LogoutNotificationResponse() {
        super(ID);
    }

    /**
     * Constructs a new UMSGW_LogoutNotificationResponse.
     * @param replyToAddress
     */
    public UMSGW_LogoutNotificationResponse(byte[] replyToAddress) {
        super(ID);
        this.replyToAddress = replyToAddress;
    }

    
    /**
     * @return the replyToAddress
     */
    @Override
    public byte[] getReplyToAddress() {
        return replyToAddress;
    }

    /**
     * @param replyToAddress the replyToAddress to set
     */
    public void setReplyToAddress(byte[] replyToAddress) {
        this.replyToAddress = replyToAddress;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Arrays.toString prints each byte as signed decimal, e.g. [10, -1], or null when unset;
        // superclass fields are left out.
        return "LogoutNotificationResponse [replyToAddress=" + Arrays.toString(replyToAddress) + "]";
    }
    
}

/*
 * Notify-action-closed notification response built on RequestMessage that carries only a reply-to
 * address as raw bytes. Both constructors fix the message type by passing the ID from MessagesEnum
 * to the superclass. The address is filled only by the second constructor or the setter, and stays
 * null otherwise.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notificationresponse.INotifyActionClosedNotificationResponse;

/**
 * Notify action closed notification response.
 *
 */
public class UMSGW_NotifyActionClosedNotificationResponse extends RequestMessage implements INotifyActionClosedNotificationResponse {

    private static final long serialVersionUID = -6197671234014446328L;
    
    /**
     * UMSGW_NotifyActionClosedNotificationResponse message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSNotifyActionClosedNotificationResponse.getId();
    
    /**
     * Stored and returned as the same array object with no copy, so any change a caller makes to
     * it later is seen here.
     */
    private byte[] replyToAddress;
    
    /**
     * Constructs a new UMSGW_NotifyActionClosedNotificationResponse.
     */
    public UMSGW_NotifyActionClosedNotificationResponse() {
        super(ID);
    }
    
    /**
     * Constructs a new UMSGW_NotifyActionClosedNotificationResponse
     * @param replyToAddress
     */
    public UMSGW_NotifyActionClosedNotificationResponse(byte[] replyToAddress) {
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
        // Prints only the superclass text; the reply-to address bytes do not appear in this
        // output.
        return "NotifyActionClosedNotificationResponse [" + super.toString() + "]";
    }

}

/*
 * Notify-action-open notification response on RequestMessage. Its one value is a reply-to address
 * in raw bytes. Both constructors hand the ID from MessagesEnum to the superclass, fixing the
 * message type. The address is set only through the second constructor or the setter and is null
 * until then.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.notificationresponse.INotifyActionOpenNotificationResponse;

/**
 * Notify action open notification response.
 *
 */
public class UMSGW_NotifyActionOpenNotificationResponse extends RequestMessage implements INotifyActionOpenNotificationResponse {

    private static final long serialVersionUID = 7311643745133696028L;
    
    /**
     * UMSGW_NotifyActionOpenNotificationResponse message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSNotifyActionOpenNotificationResponse.getId();
    
    /**
     * Kept by reference: the constructor, setter and getter all share one array object, so a
     * caller's edits to it show up here.
     */
    private byte[] replyToAddress;
    
    /**
     * Constructs a new UMSGW_NotifyActionOpenNotificationResponse.
     */
    public UMSGW_NotifyActionOpenNotificationResponse() {
        super(ID);
    }
    
    /**
     * Constructs a new UMSGW_NotifyActionOpenNotificationResponse
     * @param replyToAddress
     */
    public UMSGW_NotifyActionOpenNotificationResponse(byte[] replyToAddress) {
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
        return "NotifyActionOpenNotificationResponse [" + super.toString() + "]";
    }
    
    
}

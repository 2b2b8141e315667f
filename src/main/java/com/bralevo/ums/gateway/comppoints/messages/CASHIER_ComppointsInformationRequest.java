/*
 * Request message for comp points to currency exchange information, tagged with its MessagesEnum
 * id. It holds a secret key, remote IP and local time as strings. The fields are filled only by
 * setters after the no-argument constructor, and any of them may stay null.
 */
package com.bralevo.ums.gateway.comppoints.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.comppoints.request.IComppointsInformationRequest;

/**
 * Comp points to currency exchange information request
 */
public class CASHIER_ComppointsInformationRequest extends RequestMessage implements IComppointsInformationRequest {

    private static final long serialVersionUID = 3885483368460766708L;


    public static final Integer ID = MessagesEnum.CASHIER_UMSComppointsInformationRequest.getId();

    private String secretKey;
    private String remoteIp;
    private String localtime;

    public CASHIER_ComppointsInformationRequest() {
        super(ID);
    }


    public String getSecretKey(){
        return secretKey;
    }

    public String getRemoteIp(){
        return remoteIp;
    }

    public String getLocaltime(){
        return localtime;
    }

    public void setSecretKey(String secretKey){
        this.secretKey = secretKey;
    }

    public void setRemoteIp(String remoteIp){
        this.remoteIp = remoteIp;
    }

    public void setLocaltime(String localtime){
        this.localtime = localtime;
    }

    /**
     * The secret key prints as *** when set and as null when absent, while the IP and local time
     * print as stored. The superclass text is not included.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder("ComppointsInformationRequest [");
        sb.append("secretKey=").append(secretKey == null ? null : "***");
        sb.append(", ");
        sb.append("remoteIp=").append(remoteIp);
        sb.append(", ");
        sb.append("localtime=").append(localtime);
        sb.append("]");
        return sb.toString();
    }
}

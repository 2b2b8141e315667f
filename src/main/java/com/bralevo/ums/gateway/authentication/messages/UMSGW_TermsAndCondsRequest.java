/*
 * Carries a user's answer to a terms-and-conditions prompt as a request message whose type id is
 * fixed to the MessagesEnum value. It holds an accept flag and a reference to the terms version,
 * both nullable, set by the two-argument constructor or the setters. toString prints them ahead of
 * the superclass text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ITermsAndCondsRequest;

/**
 * Wraps UMS Terms and Conditions request
 */
public class UMSGW_TermsAndCondsRequest extends AbstractUMSRequest implements ITermsAndCondsRequest {

    private static final long serialVersionUID = -499634348697302084L;


    /**
     * Message type id, read once from MessagesEnum when the class loads and passed to the
     * superclass by every constructor.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSTermsAndConditionsRequest.getId();

    private Boolean accept;
    private String termVersionReference;

    public UMSGW_TermsAndCondsRequest() {
        super(ID);
    }

    /**
     * Chains to the no-argument constructor so the type id is set first, then stores both values
     * as given, nulls included.
     */
    public UMSGW_TermsAndCondsRequest(Boolean accept, String termVersionReference) {
        this();
        this.accept = accept;
        this.termVersionReference = termVersionReference;
    }
   
    public Boolean getAccept(){
        return accept;
    }

    public void setAccept(Boolean accept){
        this.accept = accept;
    }
    

    public String getTermVersionReference(){
        return termVersionReference;
    }

    public void setTermVersionReference(String termVersionReference){
        this.termVersionReference = termVersionReference;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("TermsAndCondsRequest [");
        sb.append("accept=").append(accept);
        sb.append(", ");
        sb.append("termVersionReference=").append(termVersionReference);
        sb.append(", ");
        sb.append(super.toString()).append("]");
        return sb.toString();
    }


}

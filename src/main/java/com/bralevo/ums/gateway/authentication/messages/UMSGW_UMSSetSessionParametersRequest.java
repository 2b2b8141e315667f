/*
 * Request message carrying a token and a list of key-value pairs for setting session parameters,
 * tagged with its MessagesEnum id. The list is kept as the same reference passed to setMappings,
 * and getMappings returns that reference. Changes made to the list by either side after setting
 * are therefore seen by both.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ISetSessionParametersRequest;
import com.bralevo.ums.common.types.authentication.request.UMSStringKeyValuePair;

import java.util.List;

/**
 * Wraps UMS set session params request.
 *
 */
public class UMSGW_UMSSetSessionParametersRequest extends AbstractUMSRequest implements ISetSessionParametersRequest {

    private static final long serialVersionUID = -6234035277493922244L;

    public static final int ID = MessagesEnum.UMSGW_UMSSetSessionParametersRequest.getId();

    private List<UMSStringKeyValuePair> mappings;
    private String token;

    public UMSGW_UMSSetSessionParametersRequest() {
        super(ID);
    }

    @Override
    public List<UMSStringKeyValuePair> getMappings() {
        return mappings;
    }

    public void setMappings(List<UMSStringKeyValuePair> mappings) {
        this.mappings = mappings;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("UMSSetSessionParametersRequest [");
        sb.append("mappings=").append(mappings);
        sb.append(", ");
        // only the first characters of the token are shown
        if (token == null) {
            // A null token prints as token=null, so substring is never called on null.
            sb.append("token=").append(token);
        } else {
            // Math.min keeps substring in bounds for short tokens: "abcdef" prints token=abc***,
            // while "ab" prints token=ab*** with the whole value shown.
            sb.append("token=").append(token.substring(0, Math.min(3, token.length()))).append("***");
        }
        sb.append("]");
        return sb.toString();
    }
}

/*
 * Request message for validating an online forgot-password session, carrying the verification
 * answer, new password, user name, casino name and session token. It is tagged with its
 * MessagesEnum id. Values arrive through the six-argument constructor or the setters. toString
 * prints the user and casino names as they are, but replaces the answer, new password and token
 * with *** whenever they are set.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.IValidateOnlineForgotPasswordSessionRequest;

/**
 * Wraps UMS OnlineForgot password session validation request
 *
 */
public class UMSGW_ValidateOnlineForgotPasswordSessionRequest extends AbstractUMSRequest implements IValidateOnlineForgotPasswordSessionRequest {

    private static final long serialVersionUID = 1L;


    public static final Integer ID = MessagesEnum.UMSGW_UMSValidateOnlineForgotPasswordSessionRequest.getId();
    private String verificationAnswer;
    private String newPassword;
    private String userName;
    private String casinoName;

    private String sessionToken;
    
    public UMSGW_ValidateOnlineForgotPasswordSessionRequest() {
        super(ID);
    }

    /**
     * The type id comes from ID, as in the no-argument constructor; the five string arguments are
     * stored as given, and any of them may be null.
     */
    public UMSGW_ValidateOnlineForgotPasswordSessionRequest(Integer id, String verificationAnswer,
                                                            String newPassword, String userName,
                                                            String casinoName, String sessionToken) {
        super(ID);
        this.verificationAnswer = verificationAnswer;
        this.newPassword = newPassword;
        this.userName = userName;
        this.casinoName = casinoName;
        this.sessionToken = sessionToken;
    }

  
    public String getVerificationAnswer(){
        return verificationAnswer;
    }

    public void setVerificationAnswer(String verificationAnswer){
        this.verificationAnswer = verificationAnswer;
    }
    

    public String getNewPassword(){
        return newPassword;
    }

    public void setNewPassword(String newPassword){
        this.newPassword = newPassword;
    }
    

    public String getUserName(){
        return userName;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }
    

    public String getCasinoName(){
        return casinoName;
    }

    public void setCasinoName(String casinoName){
        this.casinoName = casinoName;
    }
    

    public String getSessionToken(){
        return sessionToken;
    }

    public void setSessionToken(String sessionToken){
        this.sessionToken = sessionToken;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder("ValidateOnlineForgotPasswordSessionRequest [");
        // The conditional keeps null apart from a set value: a null answer prints
        // verificationAnswer=null and "blue" prints verificationAnswer=***. The text therefore
        // shows whether a value was present without showing its content.
        sb.append("verificationAnswer=").append(verificationAnswer == null ? null : "***");
        sb.append(", ");
        sb.append("newPassword=").append(newPassword == null ? null : "***");
        sb.append(", ");
        sb.append("userName=").append(userName);
        sb.append(", ");
        sb.append("casinoName=").append(casinoName);
        sb.append(", ");
        sb.append("sessionToken=").append(sessionToken == null ? null : "***");
        sb.append("]");
        return sb.toString();
    }
}

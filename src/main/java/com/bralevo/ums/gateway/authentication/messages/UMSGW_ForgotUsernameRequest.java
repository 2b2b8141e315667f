/*
 * Gateway request asking the UMS to send a user name to the player's e-mail. It carries a birth
 * date, an e-mail address and a casino name, each a plain string with a getter and setter. Its id
 * is fixed through AbstractUMSRequest. toString prints all three fields and then the base
 * request's text.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;

/**
 * Asks the UMS to send the user name to the player's e-mail.
 */
public class UMSGW_ForgotUsernameRequest extends AbstractUMSRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from MessagesEnum when the class initializes. Both constructors pass it to
     * AbstractUMSRequest.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSForgotUsernameRequest.getId();

    /**
     * Kept as a string. This class does not parse or check its format.
     */
    private String birthDate;
    private String email;
    private String casinoName;

    /**
     * Leaves all three fields null until the setters run.
     */
    public UMSGW_ForgotUsernameRequest() {
        super(ID);
    }

    /**
     * Stores the three values as given, with no checks, so null or empty strings pass through
     * unchanged.
     */
    public UMSGW_ForgotUsernameRequest(String birthDate, String email, String casinoName) {
        super(ID);
        this.birthDate = birthDate;
        this.email = email;
        this.casinoName = casinoName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCasinoName() {
        return casinoName;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    @Override
    public String toString() {
        // Appends super.toString() so the base request's values appear on the same line after the
        // casino name.
        return "UMSGW_ForgotUsernameRequest [birthDate=" + birthDate + ", email=" + email + ", casinoName=" + casinoName + ", " + super.toString() + "]";
    }
}

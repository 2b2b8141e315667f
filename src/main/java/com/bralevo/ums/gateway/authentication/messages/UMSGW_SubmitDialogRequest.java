/*
 * Submit-dialog request that carries an accept flag, a bonus identifier and a list of balance
 * updates under the MessagesEnum ID. The only constructor takes no arguments, so all three values
 * stay null until their setters are called.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.GWBalanceUpdate;
import com.bralevo.ums.common.types.authentication.request.ISubmitDialogRequest;

import java.util.List;

/**
 * Submit dialog request.
 *
 */
public class UMSGW_SubmitDialogRequest extends AbstractUMSRequest implements ISubmitDialogRequest {

    private static final long serialVersionUID = -8747543688374324718L;
    public static final Integer ID = MessagesEnum.UMSGW_UMSSubmitDialogRequest.getId();
    
    /**
     * A Boolean rather than boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean accept;
    /**
     * The name matches the interface getter it overrides, so a rename has to change both together.
     */
    private String bonusIdenifier;
    /**
     * Held and returned as the same list object with no copy, so changes a caller makes to the
     * list show through here.
     */
    private List<GWBalanceUpdate> balanceUpdates;
    
    public UMSGW_SubmitDialogRequest(){
        super(ID);
    }

    /**
     * @return the accept
     */
    @Override
    public Boolean getAccept() {
        return accept;
    }

    /**
     * @param accept the accept to set
     */
    public void setAccept(Boolean accept) {
        this.accept = accept;
    }

    /**
     * @return the bonusIdenifier
     */
    @Override
    public String getBonusIdenifier() {
        return bonusIdenifier;
    }

    /**
     * @param bonusIdenifier the bonusIdenifier to set
     */
    public void setBonusIdenifier(String bonusIdenifier) {
        this.bonusIdenifier = bonusIdenifier;
    }

    /**
     * @return the balanceUpdates
     */
    @Override
    public List<GWBalanceUpdate> getBalanceUpdates() {
        return balanceUpdates;
    }

    /**
     * @param balanceUpdates the balanceUpdates to set
     */
    public void setBalanceUpdates(List<GWBalanceUpdate> balanceUpdates) {
        this.balanceUpdates = balanceUpdates;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The list prints through its own toString, which calls toString on each GWBalanceUpdate,
        // and the superclass text is appended last.
        return "SubmitDialogRequest [accept=" + accept + ", bonusIdenifier=" + bonusIdenifier + ", balanceUpdates=" + balanceUpdates + ", "
                + super.toString() + "]";
    }

}

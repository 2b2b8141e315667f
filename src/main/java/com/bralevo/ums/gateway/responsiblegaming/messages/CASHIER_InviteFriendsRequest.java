/*
 * Builds a request to invite friends by e-mail, carrying the address list, a mode, a secret key, a
 * remote-create flag and a poker nickname under the CASHIER invite-friends id. The three-argument
 * constructor fills in defaults and delegates to the five-argument one. That one calls the
 * no-argument constructor first, so the id is set before any field. Getters return the stored
 * references.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.request.IInviteFriendsRequest;

import java.util.ArrayList;
import java.util.List;

public class CASHIER_InviteFriendsRequest extends RequestMessage implements IInviteFriendsRequest {

	private static final long serialVersionUID = 2195419478048024940L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSInviteFriendsRequest.getId();
    
    /**
     * With no constructor arguments this is an empty list with room for four addresses; both
     * argument constructors swap in the caller's list instead of copying it.
     */
    private List<String> emails = new ArrayList<>(4);
    private String mode;
    private String secretKey;
    /**
     * Defaults to "1", whereas mode has no default and stays null after the no-argument
     * constructor.
     */
    private String remoteCreate = "1";
    private String pokerNickName;
    
	public CASHIER_InviteFriendsRequest() {
        super(ID);
    }

	public CASHIER_InviteFriendsRequest(List<String> emails, String mode, String secretKey, String remoteCreate, String pokerNickName) {
		this();
		this.emails = emails;
		this.mode = mode;
		this.secretKey = secretKey;
		this.remoteCreate = remoteCreate;
		this.pokerNickName = pokerNickName;
	}

    public CASHIER_InviteFriendsRequest(List<String> emails, String secretKey, String pokerNickName) {
        // Fixes mode to "real" and remoteCreate to "1", so only the addresses, key and nickname
        // vary.
        this(emails, "real", secretKey, "1", pokerNickName);
    }

    @Override
    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    @Override
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
    
	@Override
	public String getRemoteCreate() {
		return remoteCreate;
	}

	public void setRemoteCreate(String remoteCreate) {
		this.remoteCreate = remoteCreate;
	}


	@Override
	public String getPokerNickName() {
		return pokerNickName;
	}

	public void setPokerNickName(String pokerNickName) {
		this.pokerNickName = pokerNickName;
	}

	@Override
	public String toString() {
		// the secret key is masked so it does not end up in logs
		return "InviteFriendsRequest [emails=" + emails + ", mode=" + mode + ", secretKey="
				+ (secretKey == null ? null : "****")
				+ ", remoteCreate=" + remoteCreate + ", pokerNickName="
				+ pokerNickName + ", " + super.toString() + "]";
	}

}

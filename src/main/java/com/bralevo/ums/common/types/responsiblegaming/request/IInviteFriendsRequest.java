/*
 * Read-only UMS request contract for inviting friends: a list of e-mail addresses plus four string
 * settings.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import java.util.List;

/**
 * Invites friends by e-mail.
 */
public interface IInviteFriendsRequest extends IUMSRequest {

    List<String> getEmails();

    String getMode();

    String getSecretKey();

    String getRemoteCreate();

    String getPokerNickName();
}

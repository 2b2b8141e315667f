package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.LoginResponseInfo;

/**
 * Answer to a login by token: the same login data as a password login.
 */
public class UmsLoginByTokenResponse extends DataResponseMessage<LoginResponseInfo> {
    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByTokenResponse.getId();

    public UmsLoginByTokenResponse() {
        super(ID);
    }
}

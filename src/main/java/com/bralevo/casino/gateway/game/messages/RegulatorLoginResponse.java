/*
 * Wraps a RegulatorLoginInfo payload in a response tagged with the regulator login response id.
 * Both its id and its payload type differ from those of GameLoginResponse.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.RegulatorLoginInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Regulator login response.
 */
public class RegulatorLoginResponse extends DataResponseMessage<RegulatorLoginInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoRegulatorLoginResponse.getId();

    public RegulatorLoginResponse() {
        super(ID);
    }

    public RegulatorLoginResponse(RegulatorLoginInfo data) {
        super(ID, data);
    }
}

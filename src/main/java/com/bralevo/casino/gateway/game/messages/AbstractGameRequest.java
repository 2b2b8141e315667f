package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.requests.IGameRequest;
import com.bralevo.core.messages.api.RequestMessage;

/**
 * Base of the requests to the game server; the window id names the game window the request is for.
 */
public abstract class AbstractGameRequest extends RequestMessage implements IGameRequest {

    private static final long serialVersionUID = 1L;

    private String windowId;

    public AbstractGameRequest(Integer id) {
        super(id);
    }

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    @Override
    public String toString() {
        return "AbstractGameRequest [windowId=" + windowId + ", " + super.toString() + "]";
    }
}

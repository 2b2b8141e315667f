package com.bralevo.system.gateway.security.authentication.messages.galaxy;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Base of the requests sent to the UMS; it only carries the message id.
 */
public abstract class AbstractUMSRequest extends RequestMessage implements IUMSRequest {

    private static final long serialVersionUID = 1L;

    public AbstractUMSRequest(Integer id) {
        super(id);
    }

    @Override
    public String toString() {
        return "AbstractUMSRequest [" + super.toString() + "]";
    }
}

package com.bralevo.core.messages.api;

import java.io.Serializable;

/**
 * Base of every message exchanged with the server. The message id tells the receiver which class a
 * serialized message belongs to; it travels in the field "ID".
 */
public abstract class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Integer ID;

    protected Message() {
    }

    protected Message(Integer id) {
        this.ID = id;
    }

    public Integer getId() {
        return ID;
    }

    public void setId(Integer id) {
        this.ID = id;
    }

    @Override
    public String toString() {
        return "ID=" + ID;
    }
}

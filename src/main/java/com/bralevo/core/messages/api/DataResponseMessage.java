/*
 * Generic base for responses that carry one payload object next to the message id held by the
 * superclass. The payload may be passed at construction or set later, and it is null until then.
 */
package com.bralevo.core.messages.api;

/**
 * Response carrying one payload object.
 *
 * @param <T> the payload type
 */
public abstract class DataResponseMessage<T> extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    private T data;

    protected DataResponseMessage() {
    }

    protected DataResponseMessage(Integer id) {
        super(id);
    }

    protected DataResponseMessage(Integer id, T data) {
        super(id);
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Appends the payload's own text to the id text, giving for example "ID=5, data=null" when
        // no payload is set.
        return super.toString() + ", data=" + data;
    }
}

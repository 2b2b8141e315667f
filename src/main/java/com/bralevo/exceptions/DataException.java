package com.bralevo.exceptions;

/**
 * Data that could not be read; carries the data as the message.
 */
public class DataException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataException(String data) {
        super(data);
    }

    public DataException(String data, Throwable cause) {
        super(data, cause);
    }
}

package com.bralevo.middle.downloadmanager;

import java.io.IOException;

/**
 * A download request answered with an HTTP status that is not a success.
 */
public class HttpException extends IOException {

    private final int code;

    public HttpException(int code) {
        super("HTTP " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

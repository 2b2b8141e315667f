/*
 * Immutable event message handing a completed HTTP response on to whatever handles the event; the
 * response object is shared, not copied.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.DYHttpResponse;

public class DYServerResponseEventMsg implements DYEventBaseMsgItf {

    private final DYHttpResponse mHttpResponse;

    public DYServerResponseEventMsg(DYHttpResponse httpResponse) {
        mHttpResponse = httpResponse;
    }

    public DYHttpResponse getHttpResponse() {
        return mHttpResponse;
    }
}

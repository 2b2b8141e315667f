/*
 * Sets the base class's URL field directly and always sends a GET. The message type is whatever
 * the caller passes, so one class serves several kinds of download.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.file.DYFilePaths;
import com.weldevex.dyutils.file.DYFileWriter;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

/**
 * Download of one script or data file; a 200 answer is saved under the file's name in the
 * scripts folder before the response goes out to the handlers.
 */
public class DYDownloadFileMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final DYHttpMsgType mMsgType;
    private final String mName;

    public DYDownloadFileMsg(String url, DYHttpMsgType msgType, String name) {
        mFullUrl = url;
        mMsgType = msgType;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return mMsgType;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.GET;
    }

    @Override
    public void completeFunc(DYHttpResponse response) {
        // Any other status, or a null body, skips saving but still passes the response on.
        if (response.getStatusCode() == 200 && response.getResponseString() != null) {
            try {
                boolean saved = DYFileWriter.writeBytes(DYFilePaths.getScriptFile(mName), response.getResponseString().getBytes("UTF-8"));
                DYLogger.d("Saved downloaded file=", mName, ", success=", saved);
            } catch (Exception e) {
                DYLogger.e(e, "Failed to save downloaded file=", mName);
            }
        }
        // This runs after the save, so anything reacting to the response finds the file already
        // written.
        super.completeFunc(response);
    }
}

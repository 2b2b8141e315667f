/*
 * Forwards analytics events and tags to the OlAndroidLibrary SDK. init keeps the application as
 * the context and starts the SDK with this tracker's SdkInfo. Both send methods then fetch the SDK
 * instance with that context, so init must run before any event or tag is sent.
 */
package com.bralevo.middle.analytics.pribelix;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.tracking.tag.TagType;
import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.model.sdk.TagInfo;
import com.bralevo.middle.sdk.pribelix.PribeLix;

import org.json.JSONObject;

public class PribeLixTracker extends BaseTracker {

    private Context context;

    public PribeLixTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        context = application;
        PribeLix.init(application, sdkInfo);
    }

    @Override
    public void sendTrackerEvent(TrackerEvent event) {
        // The params map becomes a JSON object string, and the event name is passed beside it.
        OlAndroidLibrary.getInstance(context).registerAppEvent(event.getName(), new JSONObject(event.getParams()).toString());
    }

    @Override
    protected void sendTrackerTag(TrackerTag tag) {
        TagType tagType = findTagType(tag.getType());
        OlAndroidLibrary.getInstance(context).setTagValue(tag.getName(), tag.getValue(), tagType);
    }

    /**
     * Anything other than timestamp or numeric falls to STRING, and a null type throws
     * NullPointerException from the switch.
     */
    private TagType findTagType(TagInfo.Type type) {
        switch (type) {
            case timestamp:
                return TagType.TIMESTAMP;
            case numeric:
                return TagType.NUMERIC;
            default:
                return TagType.STRING;
        }
    }
}

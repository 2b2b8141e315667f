/*
 * Turns generic analytics events into backend-specific events, tags and screen tags using the
 * mappings in an SdkInfo configuration, and leaves delivery to the three abstract hooks. Each
 * public call is applied to the root SdkInfo and then to its development and production variants,
 * and a null variant is skipped. Placeholders carried by the event are substituted into event
 * names, tag names, tag values and parameter values before the hooks receive them.
 */
package com.bralevo.middle.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.model.sdk.TagInfo;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class for trackers configured by SdkInfo
 */
public abstract class AbstractTracker implements Tracker {
    protected final SdkInfo sdkInfo;

    public AbstractTracker(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public String replaceUrlParameters(String urlType, String url) {
        return url;
    }

    /**
     * Final so that subclasses cannot skip any of the three configuration levels; an action mapped
     * at both root and production level is sent twice.
     */
    @Override
    public final void sendEvent(AnalyticsEvent event) {
        sendEvent(event, sdkInfo);
        sendEvent(event, sdkInfo.getDevelopment());
        sendEvent(event, sdkInfo.getProduction());
    }

    @Override
    public final void tagScreen(AnalyticsEvent screen) {
        tagScreen(screen, sdkInfo);
        tagScreen(screen, sdkInfo.getDevelopment());
        tagScreen(screen, sdkInfo.getProduction());
    }

    /**
     * The screen tags map is used only as a membership check; the screen name passed to the hook
     * comes from the events map through createTrackerEvent.
     */
    private void tagScreen(@NonNull AnalyticsEvent screen, SdkInfo info) {
        if (info != null && info.getScreenTags() != null && info.getScreenTags().containsKey(screen)) {
            TrackerEvent event = createTrackerEvent(screen, info);
            tagTrackerScreen(event.getName());
        }
    }

    /**
     * Events and tags are independent: tags for the action are sent even when the events map has
     * no entry for it.
     */
    private void sendEvent(@NonNull AnalyticsEvent event, @Nullable SdkInfo info) {
        if (info != null) {
            if (info.getEventsMap() != null && info.getEventsMap().containsKey(event.getAction())) {
                sendTrackerEvent(createTrackerEvent(event, info));
            }
            List<TrackerTag> tags = createTrackerTags(event, info);
            for (TrackerTag trackerTag : tags) {
                sendTrackerTag(trackerTag);
            }
        }
    }

    /**
     * Each parameter value has the event's placeholders replaced, and an empty result removes that
     * field instead of adding it. For the key "{game_type}" the value is then looked up in the
     * game types map, so "slots" with game types {slots: 5} becomes "5". Fields are written to the
     * passed event itself, and the same event object is reused for each configuration level.
     */
    private TrackerEvent createTrackerEvent(AnalyticsEvent event, @NonNull SdkInfo info) {
        String eventName = info.getEventsMap().get(event.getAction());
        if (info.getParams() != null && info.getParams().containsKey(event.getAction())) {
            Map<String, String> params = info.getParams().get(event.getAction());
            for (Map.Entry<String, String> ent : params.entrySet()) {
                String key = ent.getKey();
                String value = ent.getValue();
                for (Map.Entry<String, String> ph : event.getPlaceholders().entrySet()) {
                    value = value.replace(ph.getKey(), ph.getValue());
                }

                if (TextUtils.isEmpty(value)) {
                    event.removeField(key);
                    continue;
                }
                if ("{game_type}".equalsIgnoreCase(key) && info.getGameTypes() != null) {
                    value = info.getGameTypes().get(value);
                }
                event.addField(key, value);
            }
        }

        // Placeholders in the mapped name are replaced last, so "open_{game}" with {game} set to
        // "poker" becomes "open_poker".
        for (Map.Entry<String, String> ent : event.getPlaceholders().entrySet()) {
            eventName = eventName.replace(ent.getKey(), ent.getValue());
        }
        return new TrackerEvent(eventName, event.getFields());
    }

    /**
     * Returns an empty list, never null, when the action has no tags, so the caller can loop over
     * the result without a check.
     */
    @NonNull
    private List<TrackerTag> createTrackerTags(AnalyticsEvent event, @NonNull SdkInfo info) {
        List<TrackerTag> result = new ArrayList<>();
        if (info.getTags() != null && info.getTags().containsKey(event.getAction())) {
            List<TagInfo> tags = info.getTags().get(event.getAction());
            for (TagInfo t : tags) {
                String value = t.getValue();
                String name = t.getName();
                for (Map.Entry<String, String> ph : event.getPlaceholders().entrySet()) {
                    name = name.replace(ph.getKey(), ph.getValue());
                    value = value.replace(ph.getKey(), ph.getValue());
                }
                result.add(new TrackerTag(name, value, t.getType()));
            }
        }
        return result;
    }

    protected abstract void sendTrackerEvent(TrackerEvent event);

    protected abstract void sendTrackerTag(TrackerTag tag);

    protected abstract void tagTrackerScreen(String screenName);
}

// Stand-in for the Urban Airship SDK's PushManager, which no registry this build uses serves: it keeps the
// device tags.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private final Set<String> tags = new HashSet<>();

    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public TagEditor editTags() {
        return new TagEditor();
    }

    public class TagEditor {
        private final Set<String> toAdd = new HashSet<>();
        private final Set<String> toRemove = new HashSet<>();

        public TagEditor addTag(String tag) {
            toRemove.remove(tag);
            toAdd.add(tag);
            return this;
        }

        public TagEditor removeTag(String tag) {
            toAdd.remove(tag);
            toRemove.add(tag);
            return this;
        }

        public void apply() {
            synchronized (PushManager.this) {
                tags.removeAll(toRemove);
                tags.addAll(toAdd);
            }
        }
    }
}

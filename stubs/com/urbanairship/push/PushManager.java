// Stand-in for the Urban Airship SDK's PushManager, which no registry this build uses serves: it keeps the
// device tags added through its tag editor.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private final Set<String> tags = new HashSet<>();

    public TagEditor editTags() {
        return new TagEditor();
    }

    public class TagEditor {
        private final Set<String> toAdd = new HashSet<>();

        public TagEditor addTag(String tag) {
            toAdd.add(tag);
            return this;
        }

        public void apply() {
            synchronized (PushManager.this) {
                tags.addAll(toAdd);
            }
        }
    }
}

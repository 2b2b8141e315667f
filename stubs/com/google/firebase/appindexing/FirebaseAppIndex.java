// Stand-in for firebase-appindexing's FirebaseAppIndex, which no registry this build uses serves: it keeps
// the index in memory, keyed by url, and completes each update at once.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public Task<Void> update(Indexable... indexables) {
        Task<Void> task = new Task<>();
        synchronized (index) {
            for (Indexable indexable : indexables) {
                index.put(indexable.getUrl(), indexable);
            }
        }
        task.setResult(null);
        return task;
    }
}

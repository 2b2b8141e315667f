package com.bralevo.middle.globalsearch;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that manages search index
 */

public class SystemSearchManager {

    // Used for SearchAuthority which is part of deep-link processing
    // Ex: android-app://<PACKAGE_NAME>/search/game/<GAME_ID>
    public static final String SEARCH_AUTHORITY = "game";

    // Used for SearchPath prefix which is part of deep-link processing
    public static final String SEARCH_PATH_PREFIX = "search";

    /**
     * Scheme of the deep links; together with SEARCH_PATH_PREFIX and SEARCH_AUTHORITY it forms the
     * base URI built in the constructor.
     */
    public static final String SEARCH_SCHEME = "android-app";

    private static final String URI_PREFIX = SEARCH_SCHEME + "://";

    private Uri baseUri;

    public SystemSearchManager(@NonNull Context context) {
        this.baseUri = Uri.parse(URI_PREFIX + context.getPackageName()
                + "/" + SEARCH_PATH_PREFIX + "/" + SEARCH_AUTHORITY);
    }

    public void updateIndex(@NonNull List<LobbyGameInfo> gameInfoList) {
        List<Indexable> indexableGames = new ArrayList<>();
        for (LobbyGameInfo gameInfo : gameInfoList) {
            String gameId = gameInfo.getId();
            Uri gameUri = Uri.withAppendedPath(baseUri, gameId);
            // Each game needs name, description and icons; the image URL is taken from the 10x10
            // icon entry.
            Indexable gameIndexable = new Indexable.Builder()
                    .setName(gameInfo.getName())
                    .setUrl(gameUri.toString())
                    .setDescription(gameInfo.getDescription())
                    .setImage(gameInfo.getIcons().getIcon10x10().toString())
                    .build();
            indexableGames.add(gameIndexable);
        }

        // With an empty input list no update call is made, so the index is left untouched rather
        // than cleared.
        if (indexableGames.size() > 0) {
            // Converts to an array because FirebaseAppIndex.update takes varargs of Indexable.
            Indexable[] indexableArray = new Indexable[indexableGames.size()];
            indexableArray = indexableGames.toArray(indexableArray);
            FirebaseAppIndex reference = FirebaseAppIndex.getInstance();
            Task<Void> task = reference.update(indexableArray);
            // Failure is only printed to standard output; there is no retry.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    System.out.println("Indexing failed: " + exception.getMessage());
                }
            });
            // Runs on success and on failure, so "Indexing complete" is also printed after a
            // failed update.
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    System.out.println("Indexing complete");
                }
            });
        }
    }
}

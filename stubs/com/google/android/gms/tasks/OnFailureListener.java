// Stand-in for play-services-tasks' OnFailureListener, which no registry this build uses serves.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception exception);
}

// Stand-in for play-services-tasks' OnCompleteListener, which no registry this build uses serves.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}

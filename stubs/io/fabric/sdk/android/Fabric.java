// Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry this build uses serves: it keeps
// the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit... kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
            }
            return singleton;
        }
    }
}

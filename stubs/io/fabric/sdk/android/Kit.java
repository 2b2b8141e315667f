// Stand-in for Fabric's Kit base class (io.fabric.sdk.android:fabric), which no registry this build uses serves.
package io.fabric.sdk.android;

public abstract class Kit {
}

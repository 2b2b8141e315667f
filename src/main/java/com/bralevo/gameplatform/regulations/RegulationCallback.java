package com.bralevo.gameplatform.regulations;

/**
 * Result of a regulation action: the player went on, the action failed or the player cancelled.
 * Each outcome does nothing unless the caller overrides it.
 */
public abstract class RegulationCallback {

    public void onSuccess() {
    }

    public void onFail() {
    }

    public void onCancel() {
    }
}

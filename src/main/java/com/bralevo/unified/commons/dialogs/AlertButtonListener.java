package com.bralevo.unified.commons.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Told which button of an alert was pressed; requestId is the id the alert was shown with.
 */
public interface AlertButtonListener {

    void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras);

}

/*
 * Base class for the bring dialog strategies. It holds the model, title and icon, formats cents as
 * money, and publishes the player's choice as BringMoneyEvent values on a subject that the dialog
 * hands to its caller. Subclasses fill the slider in setupUi, which also picks the cents-to-slider
 * converter that onProgressChanged, confirmClicked and createBringEvent then use. Navigation to a
 * next or previous step is off unless a subclass overrides it.
 */
package com.bralevo.unified.dialogs.italy.bring;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;
import com.bralevo.unified.commons.localization.I18N;

import rx.Observable;
import rx.subjects.PublishSubject;

public abstract class BringStrategy {

    private final int iconId;
    private final String title;
    protected final Context context;
    protected final ItalyModel model;
    /**
     * When set, getBrought asks this strategy instead of the model, so linked strategies report
     * the same amount.
     */
    private BringStrategy sharedParentStrategy;
    private SeekBarConverter converter;
    /**
     * A PublishSubject delivers only to current subscribers, so an event emitted before the caller
     * subscribes is lost.
     */
    protected final PublishSubject<BringMoneyEvent> bringMoneyEventPublishSubject = PublishSubject.create();

    protected BringStrategy(Context context, ItalyModel model, int iconId, String title) {
        this.context = context;
        this.model = model;
        this.iconId = iconId;
        this.title = title;
    }

    public int iconId() {
        return iconId;
    }

    public String dialogTitle() {
        return title;
    }

    public abstract void setupUi(SeekBar seekBar, TextView bringToGameTV, TextView yourBalanceTV);

    public abstract void onProgressChanged(int progress, TextView bringToGameTV);

    public boolean hasNextDialog() {
        return false;
    }

    public boolean hasPrevDialog() {
        return false;
    }

    public BringStrategy nextStrategy() {
        return null;
    }

    public BringStrategy prevStrategy() {
        return null;
    }

    public String getAamsCode() {
        return model.getAamsCode();
    }

    public String getRopCode() {
        return model.getRopCode();
    }

    public String getRopDate() {
        return model.getRopDate();
    }

    /**
     * Divides the cents by 100 and prints two decimals after the currency sign, using the default
     * locale. For example, 12345 becomes 123.45 after the sign.
     */
    public String formatMoney(long value) {
        float floatValue = value / 100f;
        return String.format("%1$s%2$.02f", model.getCurrencySign(), floatValue);
    }

    public long getBrought() {
        return sharedParentStrategy != null ? sharedParentStrategy.getBrought() : model.getBrought();
    }

    public void onCancelClicked() {
        // Cancellation is signalled by an event with -1 as its first value and zeros elsewhere.
        bringMoneyEventPublishSubject.onNext(new BringMoneyEvent(-1, 0, 0));
    }

    public Observable<BringMoneyEvent> getBringMoneyEventObservable() {
        return bringMoneyEventPublishSubject;
    }

    void setSharedParentStrategy(BringStrategy sharedParent) {
        this.sharedParentStrategy = sharedParent;
    }

    protected void bringMoney(long realMoney, long bonuses, int sins) {
        BringMoneyEvent bringMoneyEvent = new BringMoneyEvent(realMoney, bonuses, sins);
        bringMoneyEventPublishSubject.onNext(bringMoneyEvent);
    }

    protected void createSeekBarConverter(int centsToBringMaxValue) {
        // Below 1000 cents the slider steps one cent at a time; from 1000 up it steps 100 cents.
        converter = centsToBringMaxValue < 1000 ? new SmallValuesSeekBarConverter() : new BigValuesSeekBarConverter(centsToBringMaxValue);
    }

    protected SeekBarConverter seekBarConverter() {
        // Without a converter, as in a strategy that never creates one, positions map to
        // themselves.
        return converter == null ? new SmallValuesSeekBarConverter() : converter;
    }

    public void applyButtonsLabels(Button cancelButton, Button confirmButton) {
        cancelButton.setText(I18N.get("GAMEUI_IT_BUTTON_CANCEL"));
        confirmButton.setText(I18N.get("GAMEUI_IT_BUTTON_CONFIRM"));
    }

    public abstract void confirmClicked(int progress);

    public abstract BringMoneyEvent createBringEvent(int progress);

    public abstract void applyModeIcon(ImageView modeIcon, Style styleConfig);

    interface SeekBarConverter {

        int convertToSeekBarValue(int value);

        int convertFromSeekBarValue(int progress);
    }

    private static class SmallValuesSeekBarConverter implements SeekBarConverter {

        @Override
        public int convertToSeekBarValue(int value) {
            return value;
        }

        @Override
        public int convertFromSeekBarValue(int progress) {
            return progress;
        }
    }

    /**
     * Steps of 100 cents truncate the maximum, so the last step maps back to the exact maximum and
     * the full allowance stays reachable. For example, a maximum of 30050 gives 300 steps;
     * position 300 yields 30050 and position 299 yields 29900.
     */
    private static class BigValuesSeekBarConverter implements SeekBarConverter {

        private final int maxValue;
        private final int maxSeekBarValue;

        private BigValuesSeekBarConverter(int maxValue) {
            this.maxValue = maxValue;
            this.maxSeekBarValue = convertToSeekBarValue(maxValue);
        }

        @Override
        public int convertToSeekBarValue(int value) {
            return value / 100;
        }

        @Override
        public int convertFromSeekBarValue(int progress) {
            return progress == maxSeekBarValue ? maxValue : progress * 100;
        }
    }
}

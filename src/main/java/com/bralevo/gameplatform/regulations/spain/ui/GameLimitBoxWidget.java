/*
 * Builds the form where the player sets limits: session timer, loss limit, gambling interval and
 * an optional self-exclusion. showWidget creates the dialog, wires the listeners and fills the
 * spinners from resource arrays. The loss text is cleaned up and checked as it is typed. OK checks
 * the timer and then the loss, sends the session limits to the game service, stores the
 * self-exclusion in preferences, posts a SetSpainRegulationsLimitsEvent and dismisses the dialog.
 * Cancel dismisses the dialog and then runs the listener passed in. The view fields exist only
 * after showWidget has run.
 */
package com.bralevo.gameplatform.regulations.spain.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.regulation.SetSpainRegulationsLimitsEvent;
import com.bralevo.gameplatform.regulations.CurrencyFilter;
import com.bralevo.nativeclient.widget.AbstractBoxWidget;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GameLimitBoxWidget extends AbstractBoxWidget {

    /**
     * The smallest loss limit accepted, in currency units, so entries such as 0.005 are rejected.
     */
    private static final float MIN_LOSS = 0.01f;
    private final ComponentProvider componentProvider;
    private Context activity;
    private Dialog dialog;
    private TextView sessionTimerError;
    private TextView lossLimitError;
    private EditText editLoss;
    private CheckBox selfExclusionCheckBox;
    private Spinner spinnerGamblingInterval;
    private Spinner spinnerSessionTimer;
    private Spinner spinnerSelfExclusion;
    /**
     * Each map goes from a label to its integer value. LinkedHashMap keeps the resource order, so
     * spinner positions line up with map entries.
     */
    private Map<String, Integer> mapTimer = new LinkedHashMap<>();
    private Map<String, Integer> mapInterval = new LinkedHashMap<>();
    private Map<String, Integer> mapSelfExclusion = new LinkedHashMap<>();
    private View btnOk;
    private View.OnClickListener cancelOnClickListener;
    /**
     * The first session timer callback arrives for the initial hint selection and is skipped, so
     * no error shows before the player has chosen.
     */
    private boolean sessionTimerIsSelected;
    private final EventBus eventBus;
    private final CoreManager coreManager;

    public GameLimitBoxWidget(ComponentProvider componentProvider, View.OnClickListener cancelOnClickListener) {
        super(componentProvider.getBoxWidgetManager());
        this.componentProvider = componentProvider;
        coreManager = componentProvider.getCoreManager();
        eventBus = componentProvider.getEventBus();
        this.cancelOnClickListener = cancelOnClickListener;
    }

    @Override
    public void showWidget(@NonNull final Context context) {
        this.activity = context;
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayout());
        // Not cancelable, so only the two buttons can close the dialog.
        dialog.setCancelable(false);

        sessionTimerError = (TextView) dialog.findViewById(R.id.session_timer_error);
        lossLimitError = (TextView) dialog.findViewById(R.id.loss_limit_error);

        editLoss = (EditText) dialog.findViewById(R.id.edit_loss);
        editLoss.addTextChangedListener(lossValidationWatcher);
        editLoss.setFilters(new InputFilter[]{new CurrencyFilter()});

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's cancel listener runs.
                widgetManager.dismissDialog(context, GameLimitBoxWidget.this, dialog);
                cancelOnClickListener.onClick(v);
            }
        });
        btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(okOnClickListener);

        Resources resources = context.getResources();
        parseArrayToMap(resources.getStringArray(R.array.com_pt_limitation_dialog_timer_array), mapTimer);
        parseArrayToMap(resources.getStringArray(R.array.com_pt_limitation_dialog_interval), mapInterval);
        parseArrayToMap(resources.getStringArray(R.array.com_pt_limitation_dialog_self_exclusion_array), mapSelfExclusion);

        spinnerSessionTimer = (Spinner) dialog.findViewById(R.id.session_timer);
        setSpinnerWithHint(context, spinnerSessionTimer, mapTimer, context.getString(R.string.com_pt_limitation_tap_to_select));
        spinnerSessionTimer.setOnItemSelectedListener(sessionTimerListener);

        spinnerGamblingInterval = (Spinner) dialog.findViewById(R.id.spinner_interval);
        setSpinner(context, spinnerGamblingInterval, mapInterval);
        // The gambling interval defaults to the last entry in its array.
        spinnerGamblingInterval.setSelection(mapInterval.size() - 1);

        spinnerSelfExclusion = (Spinner) dialog.findViewById(R.id.spinner_self_exclusion);
        setSpinner(context, spinnerSelfExclusion, mapSelfExclusion);

        selfExclusionCheckBox = (CheckBox) dialog.findViewById(R.id.selfexclusionCheckBox);
        selfExclusionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSelfExclusion();
            }
        });
        // Brings the exclusion spinner's enabled state in line with the checkbox's starting state.
        updateSelfExclusion();
        dialog.show();

    }

    private void updateSelfExclusion() {
        spinnerSelfExclusion.setEnabled(selfExclusionCheckBox.isChecked());
    }

    /**
     * Arrays alternate a value and then its label. For example, {"30","Half hour","60","One hour"}
     * maps "Half hour" to 30 and "One hour" to 60. An odd length throws, a value that is not an
     * integer throws NumberFormatException, and a repeated label overwrites the earlier entry.
     */
    private void parseArrayToMap(String[] strArray, Map<String, Integer> map) {
        if (strArray.length % 2 != 0) {
            throw new IllegalArgumentException("Array size must be an even number.");
        }
        for (int i = 0; i < strArray.length; i += 2) {
            String value = strArray[i];
            String key = strArray[i + 1];
            map.put(key, Integer.parseInt(value));
        }
    }

    private void setSpinner(Context activity, Spinner spinner, Map<String, Integer> map) {
        Set<String> set = map.keySet();
        String[] array = set.toArray(new String[set.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.time_limit_spinner_title_item, array);
        adapter.setDropDownViewResource(R.layout.time_limit_spiner_item);
        spinner.setAdapter(adapter);
    }

    private void setSpinnerWithHint(Context activity, Spinner spinner, Map<String, Integer> map, String hint) {
        Set<String> set = map.keySet();
        // The array has one extra slot, and the hint goes after every label. Its position
        // therefore equals mapTimer.size(), which validateSessionTimer counts as no choice.
        String[] array = set.toArray(new String[set.size() + 1]);
        array[set.size()] = hint;
        ArrayAdapter<String> adapter = new HintAdapter<String>(activity, R.layout.time_limit_spinner_title_item, array);
        adapter.setDropDownViewResource(R.layout.time_limit_spiner_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getCount());
    }

    private AdapterView.OnItemSelectedListener sessionTimerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (sessionTimerIsSelected) {
                validateSessionTimer();
            }
            sessionTimerIsSelected = true;
        }

        public void onNothingSelected(AdapterView<?> parent) {
            if (sessionTimerIsSelected) {
                validateSessionTimer();
            }
            sessionTimerIsSelected = true;
        }
    };

    /**
     * Empty text shows the invalid error. Otherwise the value must lie between MIN_LOSS and the
     * game balance divided by 100. For example, a balance of 5000 allows up to 50.0, and 60 shows
     * the maximum error. INVISIBLE keeps the error's space in the layout.
     */
    private boolean validateLossLimitText() {
        boolean result = false;
        String lossText = editLoss.getText().toString();
        if (lossText.isEmpty()) {
            lossLimitError.setText(R.string.com_pt_limitation_dialog_error_invalid_loss_limit);
            lossLimitError.setVisibility(View.VISIBLE);
        } else {
            double loss = Double.parseDouble(lossText);
            double maxLossLimit = NCGamePlatform.get().getLobby().getGameBalance() / 100.0;
            if (loss < MIN_LOSS || loss > maxLossLimit) {
                if (loss < MIN_LOSS) {
                    lossLimitError.setText(R.string.com_pt_limitation_dialog_error_invalid_loss_limit);
                } else {
                    lossLimitError.setText(R.string.com_pt_limitation_dialog_error_max_loss_limit);
                }
                lossLimitError.setVisibility(View.VISIBLE);
            } else {
                lossLimitError.setVisibility(View.INVISIBLE);
                result = true;
            }
        }
        return result;
    }

    private View.OnClickListener okOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because of the short-circuit, the loss text is checked only after the timer check
            // passes.
            if (validateSessionTimer() && validateLossLimitText()) {
                // Converts currency to cents, rounded as the double may lie just below: 1.15 gives 115.
                long loss = Math.round(Double.parseDouble(editLoss.getText().toString()) * 100.0);
                String strTimer = spinnerSessionTimer.getSelectedItem().toString();
                String strInterval = spinnerGamblingInterval.getSelectedItem().toString();

                IGameService serviceImplementation = componentProvider.getNetworkManager().getServiceImplementation(IGameService.class);
                serviceImplementation
                        .setSessionLimits(coreManager.getCoreHelper().getWindowId(),
                                mapTimer.get(strTimer), loss);

                if (selfExclusionCheckBox.isChecked()) {
                    String strSelfExclusion = spinnerSelfExclusion.getSelectedItem().toString();
                    // The spinner value is divided by 60 before it is stored, with integer
                    // division. For example, 1440 gives 24 and 90 gives 1.
                    int exclusionTimeInMinutes = mapSelfExclusion.get(strSelfExclusion) / 60;

                    NCGamePlatform.get().getGamePreferences().storeSelfExclusionTimeInMinutes(exclusionTimeInMinutes);
                } else {
                    // -1 marks "no self-exclusion", and SpainRegulation.excludePlayer skips it.
                    NCGamePlatform.get().getGamePreferences().storeSelfExclusionTimeInMinutes(-1);
                }
                // The event carries the loss in cents, the timer and interval map values, and two
                // zero longs.
                eventBus.post(new SetSpainRegulationsLimitsEvent(loss, mapTimer.get(strTimer),
                        mapInterval.get(strInterval), 0L, 0L));
                widgetManager.dismissDialog(activity, GameLimitBoxWidget.this, dialog);
            }
        }
    };

    private boolean validateSessionTimer() {
        boolean result = false;
        int selectedPosition = spinnerSessionTimer.getSelectedItemPosition();
        // Only positions 0 to size-1 are real choices. The hint position and "no selection" (-1)
        // both fail. GONE removes the error's space.
        if (selectedPosition < 0 || selectedPosition >= mapTimer.size()) {
            sessionTimerError.setText(R.string.com_pt_limitation_dialog_session_timer_empty_error);
            sessionTimerError.setVisibility(View.VISIBLE);
        } else {
            sessionTimerError.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    private TextWatcher lossValidationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Editing the text calls afterTextChanged again. A lone "." becomes "0", and the next
            // pass checks "0", which shows the invalid error.
            if (".".equals(text)) {
                s.replace(0, s.length(), "0");
            } else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
                s.delete(0, 1);
            } else {
                validateLossLimitText();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.dialog_game_limitation;
    }

    public Dialog getDialog() {
        // Null until showWidget has run.
        return dialog;
    }

}

/*
 * Lets a tester type one or more cheat sequences separated by "|" and sends them to the game
 * service one at a time, each prefixed with "test ". Pressing accept splits the text into a queue.
 * If the queue was empty, the first entry is sent at once. Each later entry waits until a spin
 * response or a close-game response arrives through the handlers registered on the network
 * manager. The chat call runs on a single worker thread. The last sent sequence is written to game
 * preferences and put back into the text field when the view is built.
 */
package com.bralevo.gameplatform.overlay.view.game;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.casino.gateway.gts.messages.CommonCloseGameResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheatsView extends LinearLayout implements View.OnClickListener, View.OnKeyListener {
    static final String TAG = CheatsView.class.getSimpleName();

    /**
     * Preference key for the last sent sequence; getSimpleName makes it "CheatsView_cheat".
     */
    static final String KEY_CHEAT = TAG + "_cheat";

    static final int LAYOUT = R.layout.view_cheats;
    static final int ID_TEXT_VIEW = R.id.view_cheats_text_view;
    static final int ID_ACCEPT_BTN = R.id.view_cheats_accept_btn;

    static final LinearLayout.LayoutParams LAYOUT_PARAMS = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    );

    Button mAcceptBtn;
    MultiAutoCompleteTextView mAutoCompleteTextView;

    /**
     * FIFO queue of sequences still to send; sendCheat takes from index 0, and while entries
     * remain each one waits for a server response.
     */
    List<String> mCheats = new ArrayList<String>();
    /**
     * One thread, so chat calls leave the UI thread but still run in the order they were queued.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    private NCGamePlatform platform;

    private CoreManager coreManager;
    private NCNetworkManager networkManager;

    public CheatsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        platform = NCGamePlatform.get();
        inflate(getContext(), LAYOUT, this);
        setLayoutParams(LAYOUT_PARAMS);
        setOrientation(LinearLayout.HORIZONTAL);

        mAutoCompleteTextView = (MultiAutoCompleteTextView) findViewById(ID_TEXT_VIEW);
        mAcceptBtn = (Button) findViewById(ID_ACCEPT_BTN);

        // Refills the field with the last sequence sent, so the same cheat can be repeated with
        // one press.
        mAutoCompleteTextView.setText(restoreCheat());

        mAutoCompleteTextView.setOnKeyListener(this);
        // Keeps the field inline instead of letting the keyboard open its full-screen extract
        // editor.
        mAutoCompleteTextView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mAcceptBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AndroidUtils.hideSoftKeyboard(getContext(), view);

        // Checked before appending: if entries are already queued, the new ones just join the line
        // and the response handlers send them. Example: empty queue and text "a|b" give [a, b];
        // "test a" goes out and [b] waits for the next response.
        boolean sendFirstCheat = mCheats.isEmpty();
        // The pipe is escaped because split takes a regex; an empty field yields one empty entry,
        // and "a||b" keeps an empty middle entry.
        String[] cheatsArray = mAutoCompleteTextView.getText().toString().split("\\|");
        for (String cheat : cheatsArray) {
            mCheats.add(cheat);
        }

        if (sendFirstCheat) {
            sendCheat();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isDone = false;
        // Consumes only the Enter key-down, so Enter hides the keyboard instead of reaching the
        // field; every other key returns false and is handled normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER) {
            AndroidUtils.hideSoftKeyboard(getContext(), v);
            isDone = true;
        }
        return isDone;
    }

    /**
     * Save link to coreManager to get access to services later
     */
    public void setCoreManager(CoreManager coreManager) {
        this.coreManager = coreManager;
    }

    /**
     * Set network manager to listen for spin results and gts close game responses
     */
    public void setNetworkManager(NCNetworkManager networkManager) {
        // Unregisters from the previous manager so responses from both managers don't both advance
        // the queue.
        if (this.networkManager != null) {
            this.networkManager.removeHandler(casinoResponseHandler, SpinResponse.class);
            this.networkManager.removeHandler(gtsResponseHandler, CommonCloseGameResponse.class);
        }
        this.networkManager = networkManager;
        // The new manager is dereferenced here, so it must not be null.
        networkManager.registerEventHandler(casinoResponseHandler, SpinResponse.class);
        networkManager.registerEventHandler(gtsResponseHandler, CommonCloseGameResponse.class);
    }

    /**
     * Send cheat request
     */
    private void sendCheat() {
        // Precondition: the queue is non-empty; both callers check this first.
        final String sequence = mCheats.remove(0);

        //Cheat should always start with "test ".
        final String cheat = "test ".concat(sequence);

        // Read on the calling thread before the hand-off; it is null when no core manager was set.
        final String windowId = coreManager != null ?
                coreManager.getCoreHelper().getWindowId() : null;

        //Processing in worker thread
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "Sending cheat: " + cheat);
                // Checked when the task runs; with no manager the cheat is logged but not sent.
                if (networkManager != null) {
                    networkManager.getServiceImplementation(IGameService.class).chat(windowId, cheat);
                }
            }
        });

        // Stores the sequence without the "test " prefix so restoreCheat can put it straight back
        // into the field.
        saveCheat(sequence);

        Toast.makeText(getContext(), sequence, Toast.LENGTH_SHORT).show();
    }

    private void saveCheat(String cheat) {
        platform.getGamePreferences().writeToPrefs(KEY_CHEAT, cheat);
    }

    private String restoreCheat() {
        return platform.getGamePreferences().readFromPrefs(KEY_CHEAT);
    }

    /**
     * gts close game response handler
     */
    private IEventHandler<CommonCloseGameResponse> gtsResponseHandler =
            new IEventHandler<CommonCloseGameResponse>() {
                @Override
                public void onEvent(CommonCloseGameResponse closeGameResponse) {
                    // A closed game also advances the queue, just like a spin result.
                    processSpinResponse();
                }
            }
    ;

    /**
     * spin results handler (for mobile casino)
     */
    private IEventHandler<SpinResponse> casinoResponseHandler =
            new IEventHandler<SpinResponse>() {
                @Override
                public void onEvent(SpinResponse spinResponse) {
                    processSpinResponse();
                }
            }
    ;

    /**
     * Send the next queued cheat once spin results are received
     */
    private void processSpinResponse() {
        // Sends only when entries remain, so responses that arrive after the queue drains do
        // nothing.
        if (!mCheats.isEmpty()) {
            sendCheat();
        }
    }
}

package com.bralevo.unified.login.accountcheck;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * Asks whether the user already has an account before a Facebook login; the answer goes to the
 * screen that opened the question.
 */
public interface AccountCheckContract {

    interface View extends IView {
    }

    interface Presenter extends HeaderContract.Presenter {

        void yesClicked();

        void noClicked();
    }

    /**
     * The screen that asked, told the answer.
     */
    interface TargetNavigator {

        void accountCheckYesClicked();

        void accountCheckNoClicked();
    }
}

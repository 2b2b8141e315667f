/*
 * Gathers four separate lists of pending items, one per kind: WaitingLoginData, WaitingAlertData,
 * WaitingDialogMessageData and WaitingDialogData. The full constructor sets all four at once, in
 * that order, and each setter replaces one list. Every list is kept by reference, so later changes
 * the caller makes show here.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * Messages waiting for the player.
 */
public class WaitingMessagesInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Each list may be null, either from the no-arg constructor or because null was passed, so
     * readers must tell a null list apart from an empty one.
     */
    private List<WaitingLoginData> waitingLogins;
    private List<WaitingAlertData> waitingAlerts;
    private List<WaitingDialogMessageData> waitingDialogMessages;
    private List<WaitingDialogData> waitingDialogs;

    public WaitingMessagesInfo() {
    }

    /**
     * The four element types all differ, so passing the lists in the wrong order fails to compile
     * instead of mixing kinds.
     */
    public WaitingMessagesInfo(List<WaitingLoginData> waitingLogins, List<WaitingAlertData> waitingAlerts, List<WaitingDialogMessageData> waitingDialogMessages, List<WaitingDialogData> waitingDialogs) {
        this.waitingLogins = waitingLogins;
        this.waitingAlerts = waitingAlerts;
        this.waitingDialogMessages = waitingDialogMessages;
        this.waitingDialogs = waitingDialogs;
    }

    public List<WaitingLoginData> getWaitingLogins() {
        return waitingLogins;
    }

    public void setWaitingLogins(List<WaitingLoginData> waitingLogins) {
        this.waitingLogins = waitingLogins;
    }

    public List<WaitingAlertData> getWaitingAlerts() {
        return waitingAlerts;
    }

    public void setWaitingAlerts(List<WaitingAlertData> waitingAlerts) {
        this.waitingAlerts = waitingAlerts;
    }

    public List<WaitingDialogMessageData> getWaitingDialogMessages() {
        return waitingDialogMessages;
    }

    public void setWaitingDialogMessages(List<WaitingDialogMessageData> waitingDialogMessages) {
        this.waitingDialogMessages = waitingDialogMessages;
    }

    public List<WaitingDialogData> getWaitingDialogs() {
        return waitingDialogs;
    }

    public void setWaitingDialogs(List<WaitingDialogData> waitingDialogs) {
        this.waitingDialogs = waitingDialogs;
    }

    @Override
    public String toString() {
        // A null list prints as null and an empty one as [].
        return "WaitingMessagesInfo [waitingLogins=" + waitingLogins + ", waitingAlerts=" + waitingAlerts + ", waitingDialogMessages=" + waitingDialogMessages + ", waitingDialogs=" + waitingDialogs + "]";
    }
}

package com.bralevo.ngm.games.common.core.net;

import com.bralevo.core.messages.api.Message;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches one awaited server answer at a time: start begins the wait, stop ends it. When the
 * answer does not come in time, the error callback gets the class of the awaited message on the
 * game's thread.
 */
public class ServerTimeout {

    protected final int timeoutMillis;
    protected Handler<Class<? extends Message>> errorCallback;
    protected Timer timer;

    public ServerTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setErrorCallback(Handler<Class<? extends Message>> errorCallback) {
        this.errorCallback = errorCallback;
    }

    public synchronized void start(final Class<? extends Message> awaitedMessage) {
        stop();
        final Timer current = new Timer("server-timeout", true);
        timer = current;
        current.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeout(current, awaitedMessage);
            }
        }, timeoutMillis);
    }

    protected synchronized void onTimeout(Timer expired, final Class<? extends Message> awaitedMessage) {
        if (timer != expired) {
            return;
        }
        stop();
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                if (errorCallback != null) {
                    errorCallback.handle(awaitedMessage);
                }
            }
        });
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void destroy() {
        stop();
        errorCallback = null;
    }
}

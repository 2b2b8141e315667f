package com.bralevo.unified.commons.webkit;

/**
 * Receives the htcmd commands registered for it by action name.
 */
public interface HtcmdCommandHandler {

    void onCommand(Htcmd command);

}

/*
 * Keeps a list of handlers for each action name and hands each parsed Htcmd to the handlers
 * registered under its action, in registration order. Registering a handler twice under the same
 * action makes it run twice per command.
 */
package com.bralevo.unified.commons.webkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtcmdCommandManager {

    private final Map<String, List<HtcmdCommandHandler>> commandHandlers = new HashMap<>();

    public void registerCommandHandler(String commandName, HtcmdCommandHandler callback) {
        List<HtcmdCommandHandler> handlers = commandHandlers.get(commandName);
        if (handlers == null) {
            handlers = new ArrayList<>();
            commandHandlers.put(commandName, handlers);
        }
        handlers.add(callback);
    }

    public void handleCommand(Htcmd command) {
        // Commands whose action has no registered handlers are silently dropped.
        List<HtcmdCommandHandler> handlers = commandHandlers.get(command.getAction());
        if (handlers != null){
            // a handler may unregister handlers (closing its page), so a copy is walked
            for(HtcmdCommandHandler handler : new ArrayList<>(handlers)) {
                handler.onCommand(command);
            }
        }
    }

    /**
     * List.remove drops only the first occurrence in each action's list, so a handler registered
     * twice under one action stays once.
     */
    public void unregisterCommandHandler(HtcmdCommandHandler commandHandler) {
        for (String key : commandHandlers.keySet()) {
            List<HtcmdCommandHandler> list = commandHandlers.get(key);
            if (list.contains(commandHandler)) {
                list.remove(commandHandler);
            }
        }
    }
}

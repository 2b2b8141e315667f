/*
 * Dispatches autotest requests by name through a static handler registry. Handlers are registered
 * under names, and handleRequest reads the "request" name, asks the factory for a handler and
 * returns that handler's answer. A missing name, an unknown name or any RuntimeException thrown by
 * the handler is logged and answered as {"error": message}. reset clears the registry.
 */
package com.bralevo.ngm.uicore.autotest;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.TypeFactory;

/**
 * Entry point of automated UI tests: a request names its handler in "request" and carries the
 * handler's parameters; the answer is the handler's result, or {"error": message}.
 */
public final class AutotestApi {

    public static final String REQUEST = "request";
    public static final String ERROR = "error";

    /**
     * The registry is static, so registrations are shared by every caller until reset.
     */
    private static final TypeFactory<TestRequestHandler> fHandlers =
            new TypeFactory<TestRequestHandler>("[AutotestHandlerFactory] ");

    private AutotestApi() {
    }

    public static void registerRequestHandler(String name, Class<? extends TestRequestHandler> clazz) {
        fHandlers.register(name, clazz);
    }

    public static void reset() {
        // After reset, every request answers "Unknown request" until handlers are registered
        // again.
        fHandlers.unregisterAll();
    }

    public static JMObject<JMNode> handleRequest(JMObject<JMNode> request) {
        String name = request.getString(REQUEST);
        JMObject<JMNode> result;
        try {
            if (name == null) {
                // These argument errors are thrown inside the try block on purpose, so they come
                // back as an error answer just like failures inside the handlers.
                throw new IllegalArgumentException("Request name is missing");
            }
            TestRequestHandler handler = fHandlers.create(name);
            if (handler == null) {
                throw new IllegalArgumentException("Unknown request: " + name);
            }
            result = handler.handleRequest(request);
        } catch (RuntimeException e) {
            Logger.warn("[Autotest] " + name + " failed: " + e);
            result = new JMBasicObject<JMNode>();
            // String.valueOf turns an exception without a message into the text "null" instead of
            // storing a null value.
            result.put(ERROR, String.valueOf(e.getMessage()));
        }
        return result;
    }
}

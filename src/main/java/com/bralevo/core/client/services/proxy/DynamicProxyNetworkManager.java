/*
 * Routes service calls and raw requests either to the connector or, while offline, to an offline
 * server whose answers go straight to the connector's event manager. Service interfaces become
 * cached dynamic proxies, and each call goes from ServiceHandler.invoke through createRequest to
 * sendRequest. createRequest picks field injection or a matching constructor from the method's
 * RequestType. Handler registration calls forward unchanged to the connector's event manager, so
 * this class keeps no handler state of its own. The offline flag and offline server are volatile
 * and can be switched from any thread between calls.
 */
package com.bralevo.core.client.services.proxy;

import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.client.api.IOfflineServer;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network manager that implements the service interfaces with dynamic proxies: calling a method
 * annotated with {@link RequestType} builds that request from the call's arguments and sends it.
 * Responses arrive as events, through the handlers registered for their types. While offline,
 * requests go to the offline server instead of the connector, and its responses are dispatched to
 * the handlers as if the server had sent them (none when no offline server is set).
 */
public class DynamicProxyNetworkManager implements INetworkManager {

    private final IConnector connector;
    /**
     * One proxy per service interface. Two concurrent first calls can each create a proxy; the
     * later put replaces the earlier, and both behave the same.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile boolean offline;
    private volatile IOfflineServer offlineServer;

    public DynamicProxyNetworkManager(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public IConnector getConnector() {
        return connector;
    }

    @Override
    public void connect() {
        connector.connect();
    }

    @Override
    public void disconnect() {
        connector.disconnect();
    }

    @Override
    public <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> cls) {
        getConnector().getEventManager().registerEventHandler(handler, cls);
    }

    @Override
    public <T extends ResponseMessage> void removeHandler(IEventHandler<T> handler, Class<T> cls) {
        getConnector().getEventManager().removeEventHandler(handler, cls);
    }

    @Override
    public <T extends ResponseMessage> void clearMessageHandlers(Class<T> cls) {
        getConnector().getEventManager().clearEventHandlers(cls);
    }

    @Override
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    @Override
    public void setOfflineServer(IOfflineServer offlineServer) {
        this.offlineServer = offlineServer;
    }

    @Override
    public void sendRequest(RequestMessage request) {
        // Online, the offline server is ignored, even when one is set.
        if (!offline) {
            getConnector().write(request);
            return;
        }
        // The volatile field is read once, so a concurrent setOfflineServer can't swap the server
        // between the null check and the call.
        final IOfflineServer server = offlineServer;
        if (server == null) {
            return;
        }
        final List<? extends ResponseMessage> responses = server.onRequest(request);
        // A null list counts as no responses. Each response goes to dispatchEvent directly on the
        // caller's thread, in list order, not through the connector's own firing.
        if (responses != null) {
            for (ResponseMessage response : responses) {
                getConnector().getEventManager().dispatchEvent(response);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getServiceImplementation(final Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            // A JDK dynamic proxy can only implement interfaces, so a class is rejected up front
            // with a clear message.
            if (!serviceClass.isInterface()) {
                throw new IllegalArgumentException(serviceClass.getName() + " is no interface");
            }
            service = Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                    new ServiceHandler(serviceClass));
            services.put(serviceClass, service);
        }
        return (T) service;
    }

    /**
     * Builds the request of a service method call.
     */
    protected RequestMessage createRequest(Method method, Object[] args) throws Exception {
        final RequestType type = method.getAnnotation(RequestType.class);
        if (type == null) {
            throw new UnsupportedOperationException("Service method " + method.getDeclaringClass().getSimpleName()
                    + "." + method.getName() + " names no request");
        }
        // The proxy passes null args for a no-argument method; the empty array lets both paths
        // treat that as zero arguments.
        final Object[] params = args == null ? new Object[0] : args;
        // A non-empty fields list selects injection: for example, fields {"a","b"} with a call (1,
        // x) builds a no-argument instance and sets a=1, then b=x.
        if (type.fields().length > 0) {
            return createByFields(type.value(), type.fields(), params);
        }
        final Constructor<? extends RequestMessage> constructor = findConstructor(type.value(), method.getParameterTypes());
        try {
            return constructor.newInstance(params);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the request constructor is unwrapped so the caller sees
            // it directly; an Error cause stays wrapped in the InvocationTargetException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static RequestMessage createByFields(Class<? extends RequestMessage> type, String[] fields, Object[] args)
            throws Exception {
        // The counts must match exactly; no field gets a default for a missing argument.
        if (fields.length != args.length) {
            throw new IllegalArgumentException(type.getName() + ": " + fields.length + " fields named for "
                    + args.length + " arguments");
        }
        // getDeclaredConstructor with setAccessible lets a non-public no-argument constructor be
        // used, while the constructor path accepts only public ones.
        final Constructor<? extends RequestMessage> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        final RequestMessage request = constructor.newInstance();
        for (int i = 0; i < fields.length; i++) {
            final Field field = findField(type, fields[i]);
            field.setAccessible(true);
            // Field.set unboxes for primitive fields and throws IllegalArgumentException when the
            // argument does not fit the field's type, including null for a primitive.
            field.set(request, args[i]);
        }
        return request;
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // The walk starts at the request class, so a field declared there wins over a same-named
        // field of a superclass. Private fields are found too.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + " has no field " + name);
    }

    private static Constructor<? extends RequestMessage> findConstructor(Class<? extends RequestMessage> type,
                                                                         Class<?>[] paramTypes) throws NoSuchMethodException {
        try {
            // An exact match on the method's declared parameter types is tried first.
            return type.getConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            // fall back to a constructor whose parameters accept the method's (boxing included)
            for (Constructor<?> c : type.getConstructors()) {
                final Class<?>[] cp = c.getParameterTypes();
                if (cp.length != paramTypes.length) {
                    continue;
                }
                boolean fits = true;
                for (int i = 0; i < cp.length && fits; i++) {
                    // Boxing both sides lets int match an Integer or Number parameter, and Integer
                    // match int. For example, a method (int, String) fits a constructor (Number,
                    // Object). The first fitting constructor in getConstructors order wins.
                    fits = box(cp[i]).isAssignableFrom(box(paramTypes[i]));
                }
                if (fits) {
                    @SuppressWarnings("unchecked")
                    final Constructor<? extends RequestMessage> res = (Constructor<? extends RequestMessage>) c;
                    return res;
                }
            }
            throw new NoSuchMethodException(type.getName() + " has no constructor for the service method parameters");
        }
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) {
            return Integer.class;
        }
        if (c == long.class) {
            return Long.class;
        }
        if (c == boolean.class) {
            return Boolean.class;
        }
        if (c == double.class) {
            return Double.class;
        }
        if (c == float.class) {
            return Float.class;
        }
        if (c == short.class) {
            return Short.class;
        }
        if (c == byte.class) {
            return Byte.class;
        }
        // char is the only primitive left that a parameter can have.
        return Character.class;
    }

    private final class ServiceHandler implements InvocationHandler {
        private final Class<?> serviceClass;

        ServiceHandler(Class<?> serviceClass) {
            this.serviceClass = serviceClass;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered locally, so proxies can sit in collections or be printed
            // without sending a request. Equality is identity.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        // toString is the only other Object method a proxy routes to its handler.
                        return serviceClass.getSimpleName() + " proxy";
                }
            }
            sendRequest(createRequest(method, args));
            // Service calls send and return at once; any answer arrives later as an event, so the
            // proxy returns null.
            return null;
        }
    }
}

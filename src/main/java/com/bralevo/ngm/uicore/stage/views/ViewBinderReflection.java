/*
 * Creates one dynamic proxy per bind call. The proxy answers Object methods by identity and
 * returns the parent for root(). Every other method is resolved through its JMM id under the
 * parent: ids starting with "@" go to lookupAll, others to lookup.
 */
package com.bralevo.ngm.uicore.stage.views;

import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.utils.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds views with dynamic proxies: each annotated method looks up its widget under the parent
 * when called (once, for CACHE methods). root() returns the parent.
 */
public class ViewBinderReflection implements ViewBinder {

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V bind(Class<V> viewClass, final ParentWidget parent) {
        // One cache per bound view, keyed by method, so two views of the same interface never
        // share lookups.
        final Map<Method, Object> cache = new HashMap<Method, Object>();
        return (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    String name = method.getName();
                    if ("equals".equals(name)) {
                        // Equality and hash are by identity, so two proxies bound to the same
                        // parent are still different views.
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(name)) {
                        return System.identityHashCode(proxy);
                    }
                    return "View[" + parent + "]";
                }
                if ("root".equals(method.getName()) && method.getParameterTypes().length == 0) {
                    return parent;
                }
                JMM ann = method.getAnnotation(JMM.class);
                if (ann == null) {
                    Logger.warn("View method without @JMM: " + method);
                    return null;
                }
                boolean cached = ann.cache() == ViewCacheType.CACHE;
                // Testing containsKey rather than null means a lookup that found nothing is cached
                // too and is not retried.
                if (cached && cache.containsKey(method)) {
                    return cache.get(method);
                }
                String id = ann.value();
                Object result = id.startsWith("@") ? parent.lookupAll(id) : parent.lookup(id);
                if (result == null) {
                    // A missing widget is logged and null is still returned, and cached when the
                    // method uses CACHE.
                    Logger.warn("View widget not found: '" + id + "' for " + method.getName());
                }
                if (cached) {
                    cache.put(method, result);
                }
                return result;
            }
        });
    }

    @Override
    public <T extends View> String getSceneId(Class<? extends T> viewClass) {
        JMM ann = viewClass.getAnnotation(JMM.class);
        return ann == null ? null : ann.value();
    }
}

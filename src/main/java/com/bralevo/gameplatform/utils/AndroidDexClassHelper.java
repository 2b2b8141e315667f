/*
 * Creates objects by reflection. The class-name overload loads and initializes the class through
 * the shared dex class loader, then hands it to the Class overload, which calls the public
 * no-argument constructor. Any failure is rethrown as a RuntimeException that names the class.
 */
package com.bralevo.gameplatform.utils;

import com.bralevo.nativeclient.utils.DexClassLoaderProvider;
import com.bralevo.utils.reflection.ClassHelper;

public class AndroidDexClassHelper implements ClassHelper {

    @Override
    public <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Can't instantiate class " + clazz.getName() + ", is it accessible and has default public constructor?", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T newInstance(String className) {
        try {
            // A failure in the inner call is already a RuntimeException, so here it gets wrapped a
            // second time.
            return newInstance((Class<T>) Class.forName(className, true, DexClassLoaderProvider.getInstance().getDexClassLoader()));
        } catch (Exception e) {
            throw new RuntimeException("Can't instantiate class " + className, e);
        }
    }
}

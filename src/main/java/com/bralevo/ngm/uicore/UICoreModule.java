/*
 * Base for engine modules with an abstract init plus shutdown, cleanup, pause and resume hooks
 * that are empty here, except that shutdown forwards to the platform extension. A subclass can
 * supply a platform-specific helper by overriding getPlatformExtensionClassname and calling
 * initPlatformExtension. That method picks the class name for the current Project platform type,
 * instantiates it by reflection and calls its init with this module.
 */
package com.bralevo.ngm.uicore;

import com.bralevo.ngm.uicore.platform.PlatformToolkit;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Dynamic;
import com.bralevo.utils.reflection.Reflection;

@Dynamic(Dynamic.Type.INHERITORS)
public abstract class UICoreModule {

    protected static Log logger = Logger.getLogger(UICoreModule.class);

    /**
     * Assigned only in initPlatformExtension. It stays null when no class name is given for the
     * platform.
     */
    private PlatformExtension extension;

    public UICoreModule() {
        // do nothing
    }

    public abstract void init();

    public void shutdown() {
        PlatformExtension ext = getPlatformExtension();
        if (ext != null) {
            ext.shutdown();
        }
    }

    public void cleanup() {
        // do nothing
    }

    public void pause() {
        // do nothing
    }

    public void resume() {
        // do nothing
    }

    /**
     * @return platform-specific extension for module
     */
    protected PlatformExtension getPlatformExtension() {
        return extension;
    }

    protected void initPlatformExtension() {
        PlatformToolkit.Type platform = Project.platformType();
        String className = getPlatformExtensionClassname(platform);
        if (className != null) {
            try {
                // Failures are logged, not rethrown; this includes a ClassCastException when the
                // class does not extend PlatformExtension. If init throws, extension already holds
                // the new instance, so shutdown will still reach it.
                extension = (PlatformExtension) Reflection.newInstance(className);
                extension.init(this);
                logger.info("Platform extension " + className + " successfully initialized");
            } catch (Exception e) {
                logger.error("Can't instantiate module extension " + className, e);
            }
        }
    }

    /**
     * @param type platform type
     * @return name of class of platform-specific module extension
     */
    protected String getPlatformExtensionClassname(PlatformToolkit.Type type) {
        // Returning null, the default, means initPlatformExtension creates no extension.
        return null;
    }

    @Dynamic(Dynamic.Type.INHERITORS)
    public static abstract class PlatformExtension {

        public PlatformExtension() {
            // do nothing
        }

        public abstract void init(UICoreModule module);

        public void shutdown() {
            // do nothing
        }

    }
}

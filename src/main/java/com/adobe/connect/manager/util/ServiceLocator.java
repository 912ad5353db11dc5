package com.adobe.connect.manager.util;

import com.adobe.connect.common.util.ObjectUtil;
import com.adobe.connect.rtmp.wrapper.factory.IRtmpFactory;

/**
 * ServiceLocator class to provide instance of various library dependent classes.
 *
 */
public class ServiceLocator {

    /**
     * Loaded by name through reflection, so renaming or moving that class fails only at runtime,
     * inside getRtmpFactory.
     */
    private static final String CLASS_RTMP_FACTORY = "com.adobe.connect.rtmp.nativeLib.wrapper.factory.RtmpCppNativeLibFactory";

    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    private ServiceLocator() {
    }

    /**
     * Provides instance of the RTMP library factory.
     * @return {@link IRtmpFactory}
     */
    public IRtmpFactory getRtmpFactory() {
        return (IRtmpFactory) ObjectUtil.getClassInstance(CLASS_RTMP_FACTORY);
    }

}

/*
 * Holds a lazily created single instance that resolves the manager factory by class name through
 * ObjectUtil and tears that state down on disconnect.
 */
package com.adobe.connect.android.model.util;

import com.adobe.connect.common.util.ObjectUtil;
import com.adobe.connect.manager.factory.IManagerFactory;

public class ModelDependencyFactory {

    private static ModelDependencyFactory instance;

    private static final String LIVE_MANAGER_FACTORY = "com.adobe.connect.manager.impl.factory.ManagerFactory";

    public static ModelDependencyFactory getInstance() {
        if (instance == null) {
            instance = new ModelDependencyFactory();
        }
        return instance;
    }

    private ModelDependencyFactory() {

    }

    /**
     * The implementation is looked up by its fully qualified name at runtime, so this module needs
     * no compile-time reference to it.
     */
    public IManagerFactory getManagerFactory() {
        return (IManagerFactory) ObjectUtil.getClassInstance(LIVE_MANAGER_FACTORY);
    }

    /**
     * The factory is fetched before ObjectUtil's cache is cleared, then its own cache is cleared,
     * and dropping the instance makes the next getInstance build a fresh one.
     */
    public void disconnect() {
        IManagerFactory managerFactory = getManagerFactory();
        ObjectUtil.clearCache();
        managerFactory.clearCache();
        instance = null;
    }
}

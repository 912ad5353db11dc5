/*
 * A pair of calls that acquire and release a model's manager references.
 */
package com.adobe.connect.android.model.interfaces;

public interface IConnectModelManagers {
    void initConnectModelManagers();
    void deInitConnectModelManagers();
}

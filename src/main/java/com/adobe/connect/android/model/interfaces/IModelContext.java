/*
 * Gives models the session and the manager references they look their managers up from.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.manager.contract.IManagerReferences;
import com.adobe.connect.manager.contract.ISession;

public interface IModelContext {
    ISession getSession();
    IManagerReferences getManagerRef();
}

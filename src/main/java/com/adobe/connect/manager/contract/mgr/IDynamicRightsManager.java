/*
 * Empty interface with no methods, and unlike the other managers here it extends no manager
 * interface.
 */
package com.adobe.connect.manager.contract.mgr;

public interface IDynamicRightsManager {

}

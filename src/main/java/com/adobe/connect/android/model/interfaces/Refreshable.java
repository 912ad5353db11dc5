/*
 * Offers a hook that refreshes references from an IModelContext; the default does nothing.
 */
package com.adobe.connect.android.model.interfaces;

public interface Refreshable {

    default void refreshReferences(IModelContext context) {

    }
}

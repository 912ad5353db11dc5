/*
 * Declares a session-rating model: it reports the Role and whether a rating is required, submits
 * stars, feedback and reasons, and reports completion and role changes through Boolean callbacks.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.Role;

import java.util.function.Function;

public interface IRateExperienceModel extends IConnectModel {

    void addOnUserRoleChangedListener(Object context, Function<Boolean, Void> callback);

    boolean isRatingRequired();

    Role getRole();

    boolean submitRate(int stars, String feedback, String[] reasons, String perpose);

    void addOnSubmitCompleted(Object context, Function<Boolean, Void> callback);
}

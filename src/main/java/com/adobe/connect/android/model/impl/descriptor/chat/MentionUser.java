/*
 * Immutable record of a user who can be mentioned in chat, holding the full name, user id and
 * role.
 */
package com.adobe.connect.android.model.impl.descriptor.chat;

import com.adobe.connect.common.constants.Role;

public record MentionUser(String fullName, String userID, Role role) {}

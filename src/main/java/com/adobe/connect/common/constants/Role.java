package com.adobe.connect.common.constants;

public enum Role {
    OWNER("owner"),
    PRESENTER("presenter"),
    VIEWER("viewer"),
    PARTICIPANT("participant");

    private final String text;

    private Role(final String text) {
        this.text = text;
    }

    /**
     * Find the enum value by its string value; returns null when none matches.
     */
    public static Role getByText(final String text) {
        // Matching is case-sensitive, so "Owner" finds nothing. A null argument also returns null.
        // toString() output always finds its own role again.
        for(Role role : Role.values()){
            if(role.text.equals(text)){
                return role;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return text;
    }
}

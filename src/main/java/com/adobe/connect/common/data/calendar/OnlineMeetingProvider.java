package com.adobe.connect.common.data.calendar;

public enum OnlineMeetingProvider {
    TEAMS("teamsForBusiness", "Microsoft Teams meeting"),
    /**
     * UI strings repeat across constants, so a UI string cannot map back to one provider.
     */
    SKYPE_FOR_BUSINESS("skypeForBusiness", "Skype"),
    SKYPE_FOR_CONSUMER("skypeForConsumer", "Skype"),
    ADOBE_CONNECT("adobeConnect", ""),
    UNKNOWN("unknown", "");

    private final String providerString;
    private final String providerUIString;

    private OnlineMeetingProvider(String name, String uiString) {
        providerString = name;
        providerUIString = uiString;
    }

    /**
     * Get the display string of this provider, used purely for display purposes in
     * UI elements in the Connect client
     */
    public String getProviderUIString() {
        return providerUIString;
    }

    /**
     * Factory method to generate the Enum from a string
     */
    public static OnlineMeetingProvider fromString(String val) {
        // Matches the wire string, not the constant name, ignoring case: "TEAMSFORBUSINESS" gives
        // TEAMS, but "teams" gives UNKNOWN.
        for (OnlineMeetingProvider type : OnlineMeetingProvider.values()) {
            if (type.providerString.equalsIgnoreCase(val)) {
                return type;
            }
        }
        // Null or unmatched input ends here, since equalsIgnoreCase(null) is false.
        return UNKNOWN;
    }
}

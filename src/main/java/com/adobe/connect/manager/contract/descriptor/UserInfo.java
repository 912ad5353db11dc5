/*
 * Parses a user JSON descriptor into typed fields once, at construction, and exposes them through
 * getters. The constructor keeps the descriptor in a protected field so that subclasses can read
 * extra keys after this parse has run. Most setters are private, so those values come only from
 * the descriptor; breakout room, subtitle and uthash have public setters and can change later.
 * Custom fields stay as a raw JSON object and are looked up by name on demand.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.constants.Role;

import org.json.JSONObject;

public class UserInfo {
    private EnhancedRights enhancedRights;
    private JSONObject customFields;
    private String email;
    private String fullName;
    private String subtitle;
    private int id;
    private boolean isCefAppUSer;
    private boolean isHTMLUser;
    private boolean isMobileUser;
    private boolean isMobileHTMLUser;
    private boolean isRegisteredUser;
    private boolean isUserNamedOrganizer;
    private boolean isUserNamedVCManager;
    private String login;
    private String originalName;
    private String pid;
    private String name;
    private Role role;
    private int suffix;
    private boolean userCanEditMeeting;
    private String currentLayout;
    private int breakoutRoom;
    private String principalType;
    private String uthash;

    /**
     * Shared with subclasses, which parse further keys from it after this constructor finishes;
     * may be null.
     */
    protected JSONObject userDesc;

    public UserInfo(JSONObject userDesc) {
        this.userDesc = userDesc;
        processData();
    }

    /**
     * A null descriptor returns early and leaves every field at its Java default, so id is 0
     * rather than the -1 used for a missing key, and role, enhancedRights and the strings stay
     * null.
     */
    private void processData() {
        if (userDesc == null) {
            return;
        }

        // Kept only when the key holds a JSON object; otherwise null, which getCustomFieldsValue
        // treats as having no custom fields.
        customFields = userDesc.optJSONObject("customFields");
        // optString without a default yields an empty string for a missing key, so these strings
        // are empty rather than null.
        setEmail(userDesc.optString("email"));
        setFullName(userDesc.optString("fullName"));
        setSubtitle(userDesc.optString("subtitle"));
        // A missing id becomes -1 instead of 0.
        setId(userDesc.optInt("id", -1));
        setCefAppUSer(userDesc.optBoolean("isCEFAppUser"));
        setHTMLUser(userDesc.optBoolean("isHTMLUser"));
        setMobileHTMLUser(userDesc.optBoolean("isMobileHTMLUser"));
        setMobileUser(userDesc.optBoolean("isMobileUser"));
        setRegisteredUser(userDesc.optBoolean("isRegisteredUser"));
        setUserNamedOrganizer(userDesc.optBoolean("isUserNamedOrganizer"));
        setUserNamedVCManager(userDesc.optBoolean("isUserNamedVCManager"));
        setLogin(userDesc.optString("login"));
        setOriginalName(userDesc.optString("originalName"));
        // The descriptor key is spelled pID here, unlike the field name.
        setPid(userDesc.optString("pID"));
        setName(userDesc.optString("name"));
        // The String overload of setRole is the one chosen here; it turns the text into a Role
        // through Role.getByText.
        setRole(userDesc.optString("role"));
        setSuffix(userDesc.optInt("suffix"));
        setUserCanEditMeeting(userDesc.optBoolean("userCanEditMeeting"));
        setBreakoutRoom(userDesc.optInt("breakoutRoom", 0));
        // The rights object is built even when the key is absent, in which case its constructor
        // receives null.
        setEnhancedRights(new EnhancedRights(userDesc.optJSONObject("enhancedRights")));
        // Unlike the other strings, a missing layout stays null because that default is passed
        // explicitly.
        setCurrentLayout(userDesc.optString("currentLayout", null));
        setPrincipalType(userDesc.optString("principalType", ""));
        setUthash(userDesc.optString("uthash", ""));
    }

    /**
     * Returns null when the descriptor had no customFields object. Otherwise it returns the
     * field's string value, which is empty when the field is missing.
     */
    public String getCustomFieldsValue(String fieldName) {
        if (customFields == null) {
            return null;
        }
        return customFields.optString(fieldName);
    }

    public String getEmail() {
        return email;
    }

    private void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    private void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getId() {
        return id;
    }

    private void setId(int id) {
        this.id = id;
    }

    public boolean isCefAppUSer() {
        return isCefAppUSer;
    }

    private void setCefAppUSer(boolean cefAppUSer) {
        isCefAppUSer = cefAppUSer;
    }

    public boolean isHTMLUser() {
        return isHTMLUser;
    }

    private void setHTMLUser(boolean HTMLUser) {
        isHTMLUser = HTMLUser;
    }

    public boolean isMobileUser() {
        return isMobileUser;
    }

    private void setMobileUser(boolean mobileUser) {
        isMobileUser = mobileUser;
    }

    public boolean isMobileHTMLUser() {
        return isMobileHTMLUser;
    }

    private void setMobileHTMLUser(boolean mobileHTMLUser) {
        isMobileHTMLUser = mobileHTMLUser;
    }

    public boolean isRegisteredUser() {
        return isRegisteredUser;
    }

    private void setRegisteredUser(boolean registeredUser) {
        isRegisteredUser = registeredUser;
    }

    public boolean isUserNamedOrganizer() {
        return isUserNamedOrganizer;
    }

    private void setUserNamedOrganizer(boolean userNamedOrganizer) {
        isUserNamedOrganizer = userNamedOrganizer;
    }

    public boolean isUserNamedVCManager() {
        return isUserNamedVCManager;
    }

    private void setUserNamedVCManager(boolean userNamedVCManager) {
        isUserNamedVCManager = userNamedVCManager;
    }

    public String getLogin() {
        return login;
    }

    private void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public String getOriginalName() {
        return originalName;
    }

    private void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getPid() {
        return pid;
    }

    private void setPid(String pid) {
        this.pid = pid;
    }

    public Role getRole() {
        return role;
    }

    private void setRole(String role) {
        this.role = Role.getByText(role);
    }

    private void setRole(Role role) {
        this.role = role;
    }

    public int getSuffix() {
        return suffix;
    }

    private void setSuffix(int suffix) {
        this.suffix = suffix;
    }

    public boolean isUserCanEditMeeting() {
        return userCanEditMeeting;
    }

    private void setUserCanEditMeeting(boolean userCanEditMeeting) {
        this.userCanEditMeeting = userCanEditMeeting;
    }

    public String getCurrentLayout() {
        return currentLayout;
    }

    private void setCurrentLayout(String currentLayout) {
        this.currentLayout = currentLayout;
    }

    public EnhancedRights getEnhancedRights() {
        return enhancedRights;
    }

    private void setEnhancedRights(EnhancedRights enhancedRights) {
        this.enhancedRights = enhancedRights;
    }

    public int getBreakoutRoom() {
        return breakoutRoom;
    }

    /**
     * Public, so the breakout room can be changed after parsing; the descriptor value, 0 when
     * absent, is only the starting point.
     */
    public void setBreakoutRoom(int breakoutRoom) {
        this.breakoutRoom = breakoutRoom;
    }

    public JSONObject getCustomFields() {
        return customFields;
    }

    private void setPrincipalType(String principalType) {
        this.principalType = principalType;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public String getUthash() {
        return uthash;
    }

    public void setUthash(String uthash) {
        this.uthash = uthash;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}

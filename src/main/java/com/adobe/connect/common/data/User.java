package com.adobe.connect.common.data;

/**
 * A signed-in account of this device, as the account database and the stored active user hold it.
 */
public class User {

    private final int userId;
    private final String userLoginId;
    private final String userName;
    private final int orgId;
    private final String profilePic;

    public User(int userId, String userLoginId, String userName, int orgId, String profilePic) {
        this.userId = userId;
        this.userLoginId = userLoginId;
        this.userName = userName;
        this.orgId = orgId;
        this.profilePic = profilePic;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public String getUserName() {
        return userName;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getProfilePic() {
        return profilePic;
    }
}

/*
 * Serializable record of a signed-in user's account: user and organization ids, login id,
 * organization URL, profile picture and sign-in status. Every field is filled by the single
 * constructor. Only orgId has a setter, so the others cannot change after construction.
 * Serialization succeeds only if UserSignedInStatus is itself serializable.
 */
package com.adobe.connect.common.data;

import java.io.Serializable;

public class UserAccountInfo implements Serializable {

    private int userId;
    private String userLoginId;
    private String orgUrl;
    private String profilePic;
    private UserSignedInStatus signedStatus;
    private int orgId;

    public String getProfilePic() {
        return profilePic;
    }

    public UserSignedInStatus getSignedStatus() {
        return signedStatus;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public int getUserId() {
        return userId;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * The two int arguments come first and last: userId leads and orgId ends. The four values in
     * between are stored in order, including the sign-in status.
     */
    public UserAccountInfo(int userId, String userLoginId, String orgUrl, String profilePic, UserSignedInStatus userSignedInStatus, int orgId) {
        this.userId = userId;
        this.userLoginId = userLoginId;
        this.orgUrl = orgUrl;
        this.profilePic = profilePic;
        this.signedStatus = userSignedInStatus;
        this.orgId = orgId;
    }

}

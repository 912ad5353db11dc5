/*
 * Gson model for the results object of a login reply, holding only its status object. Gson ignores
 * any other keys inside results.
 */
package com.adobe.connect.manager.util.networking.pojo.login.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponseResult {
    @SerializedName("status")
    private LoginResponseStatus status;

    public LoginResponseStatus getStatus() {
        return status;
    }

    public void setStatus(LoginResponseStatus status) {
        this.status = status;
    }
}

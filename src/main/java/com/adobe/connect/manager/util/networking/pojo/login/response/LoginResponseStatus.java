package com.adobe.connect.manager.util.networking.pojo.login.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponseStatus {
    /**
     * "ok" when the login succeeded.
     */
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}

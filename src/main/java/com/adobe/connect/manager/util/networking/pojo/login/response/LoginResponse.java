/*
 * Gson model for the top level of a JSON login reply. It reads the results object into
 * LoginResponseResult, and Gson leaves the field null when that key is absent.
 */
package com.adobe.connect.manager.util.networking.pojo.login.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("results")
    private LoginResponseResult results;

    public LoginResponseResult getResults() {
        return results;
    }

    public void setResults(LoginResponseResult results) {
        this.results = results;
    }
}

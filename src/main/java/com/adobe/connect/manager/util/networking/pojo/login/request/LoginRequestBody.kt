/*
 * Builds the login payload: a body holding exactly one action, named "login".
 */
package com.adobe.connect.manager.util.networking.pojo.login.request

data class LoginRequestBody(
    val actions: List<LoginAction>
) {

    companion object {
        /**
         * Parameters go in order, login then password; both values are used as given, so empty
         * strings are sent unchanged.
         */
        fun getLoginRequestBody(username: String, password: String): LoginRequestBody {
            val userName = LoginParam("login", username)
            val loginPassword = LoginParam("password", password)
            val loginAction = LoginAction("login", listOf(userName, loginPassword))
            return LoginRequestBody(listOf(loginAction))
        }
    }
}

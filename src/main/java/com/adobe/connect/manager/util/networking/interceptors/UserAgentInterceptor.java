/*
 * An OkHttp interceptor that sets the User-Agent header on every outgoing request. It also turns
 * any exception from the rest of the chain into a synthetic response with code 1000. Callers of
 * this interceptor therefore receive a response instead of an exception, and they must check the
 * code and read the error text from the message.
 */
package com.adobe.connect.manager.util.networking.interceptors;

import com.adobe.connect.common.constants.MeetingConstants;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.ConnectionShutdownException;

public class UserAgentInterceptor implements Interceptor {

  public UserAgentInterceptor() {
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    Request requestWithUserAgent = null;
    Response response = null;
    try {
      // With header(), any User-Agent the request already has is replaced, so the request never
      // carries two.
      requestWithUserAgent = originalRequest.newBuilder()
          .header("User-Agent", MeetingConstants.USER_AGENT_VALUE)
          .build();
      response = chain.proceed(requestWithUserAgent);
    } catch (Exception e) {
      e.printStackTrace();
      String errorString = "Unknown";
      // The order of these checks matters. SocketTimeoutException, UnknownHostException and
      // ConnectionShutdownException are all IOExceptions, so they must be tested before the
      // general IOException branch, or every one of them would read "Server is unreachable".
      if (e instanceof SocketTimeoutException) {
        errorString = "No internet connection";
      } else if (e instanceof UnknownHostException) {
        errorString = "Unable to make a connection";
      } else if (e instanceof ConnectionShutdownException) {
        errorString = "Connection shutdown";
      } else if (e instanceof IOException) {
        errorString = "Server is unreachable";
      } else if (e.getLocalizedMessage() != null) {
        errorString = e.getLocalizedMessage();
      }
      // Synthetic response so callers see the failure instead of an exception
      response = new Response.Builder()
          .request(originalRequest)
          .protocol(Protocol.HTTP_1_1)
          .code(1000)
          .message(errorString)
          .body(ResponseBody.create(e.toString(), null))
          .build();
    }

    return response;
  }
}

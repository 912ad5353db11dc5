/*
 * Reports whether requests are allowed, together with a message string.
 */
package com.adobe.connect.common.data.contract;

public interface IBlockingInfo {

    boolean areRequestsAllowed();

    String getMessage();
}

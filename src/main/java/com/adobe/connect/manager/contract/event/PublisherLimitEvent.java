/*
 * Single-value marker for the publisher-limit-reached condition.
 */
package com.adobe.connect.manager.contract.event;

public enum PublisherLimitEvent {
    PUBLISHER_LIMIT_REACHED
}

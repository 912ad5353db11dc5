package com.adobe.connect.manager.contract.publisherLimit;

import com.adobe.connect.common.data.PublishType;
import com.adobe.connect.common.event.IEventDispatcher;

import java.util.function.Function;

/**
 * Interface for Room publisher limit
 */
public interface IRoomPublisherLimit extends IEventDispatcher {

    /**
     * Connect the publisher limit
     */
    void connect();

    /**
     * disconnect the publisher limit
     */
    void disconnect();



 /**
     * set/unset the publisher
     */
     public void addPublisher(final int  id, final PublishType type);
     /**
      * Mirrors addPublisher, so callers pass the same id and PublishType pair they added with.
      */
     public void removePublisher(final int  id, final PublishType type);

    /**
     * Check and  notify the AV publisher limit
     */
    public void checkAndNotifyAVPublisherLimit();

    /**
     *  Provides the information whether current user is publisher or not
     */
    public boolean amIPublisher();
    /**
     * Gets the AV publisher count
     */
    public int getAVPublisherCount();
    /**
     * Gets the room user count
     */
    public int getMyRoomUserCount();

    /**
     * Check AV Limit and publisher is obtained
     */
    boolean isLimitReached();

    /**
     * Gets the publisher count
     */
    int getPublisherCount();

    /**
     * reset the publisher limit state
     */
    public void reset();



    /**
     * The callback receives a Boolean and returns Void. It is registered against an owner object,
     * like the other event registrations here.
     */
    public void addOnPublisherLimitReached(Object context, Function<Boolean, Void> callBacks);





}

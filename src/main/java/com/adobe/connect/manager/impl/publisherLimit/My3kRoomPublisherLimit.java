/*
 * Tracks which users publish audio or video through one process-wide instance, and raises
 * PUBLISHER_LIMIT_REACHED when five users publish and the local user is not one of them.
 * addPublisher (unless the map is already full) and removePublisher update a per-user PublishState
 * in a concurrent map, then call checkAndNotifyAVPublisherLimit. That method recomputes
 * isLimitReached and fires the event with it, even when the value has not changed. getInstance
 * builds the singleton once and hands every later context to updateManagerContext. disconnect and
 * reset both clear the map and the flag without firing.
 */
package com.adobe.connect.manager.impl.publisherLimit;

import com.adobe.connect.common.data.PublishState;
import com.adobe.connect.common.data.PublishType;
import com.adobe.connect.common.event.EventDispatcher;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.connect.manager.contract.event.PublisherLimitEvent;
import com.adobe.connect.manager.contract.mgr.IBreakoutManager;
import com.adobe.connect.manager.contract.mgr.IRoomSettingsManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.publisherLimit.IRoomPublisherLimit;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class My3kRoomPublisherLimit extends EventDispatcher implements IRoomPublisherLimit {

    private final String My3kRoomPublisherLimitTAG = "My3kRoomPublisherLimit";

    private static My3kRoomPublisherLimit instance;
    /**
     * Keyed by user ID. removePublisher drops an entry once its state publishes no type, so the
     * size counts publishing users, not streams.
     */
    private Map<Integer, PublishState> publisherMap = new ConcurrentHashMap<>();


    private IUserManager userManager;
    private IRoomSettingsManager roomSettingsManager;
    private IBreakoutManager breakoutManager;

    private IManagerContext managerContext;
    /**
     * Result of the last check. It is set to false by disconnect and reset, but those methods
     * notify no one.
     */
    private boolean isLimitReached = false;

    /**
     * The limit counts distinct publishing users. addPublisher lets the map hold up to twice this
     * many entries.
     */
    private final int MAX_3K_PUBLISHER_COUNT = 5;

    private My3kRoomPublisherLimit(IManagerContext managerContext){
        updateManagerContext(managerContext);

    }

    /**
     * The first call's context builds the instance. Later calls may replace it, but only when the
     * local user ID differs.
     */
    public static synchronized My3kRoomPublisherLimit getInstance(IManagerContext managerContext) {

        if(instance==null){
            instance = new My3kRoomPublisherLimit(managerContext);
        }
        instance.updateManagerContext(managerContext);
        return instance;
    }

    // Takes over the new context only on first use or when the local user changed
    private void updateManagerContext(IManagerContext managerContext){

        if (this.managerContext == null) {

            this.managerContext = managerContext;

            userManager = this.managerContext.getUserManager();
            breakoutManager = this.managerContext.getBreakoutManager();
            roomSettingsManager = this.managerContext.getRoomSettingsManager();
        }else if(managerContext.getMyUserId() != this.managerContext.getMyUserId()){
            this.managerContext = managerContext;

            userManager = this.managerContext.getUserManager();
            breakoutManager = this.managerContext.getBreakoutManager();
            roomSettingsManager = this.managerContext.getRoomSettingsManager();
        }
    }

    @Override
    public void connect(){

    }

    @Override
    public void disconnect() {
        publisherMap.clear();
        // No event is fired here, so listeners keep the last value they were sent until the next
        // add or remove.
        isLimitReached = false;
    }

    @Override
    public void reset() {

        publisherMap.clear();
        isLimitReached = false;
    }

    int getMaxAVPublisherCount() {
        return MAX_3K_PUBLISHER_COUNT;
    }

    @Override
    public boolean amIPublisher() {
        boolean isPublisher = false;
        // A user with no map entry counts as not publishing.
        int myUserID = managerContext.getMyUserId();
        if (publisherMap.containsKey(myUserID)) {
            isPublisher = publisherMap.get(myUserID).isPublishingAny();
        }
        return isPublisher;
    }

    @Override
    public void addPublisher(int publisherID, PublishType publishType) {

        // The cap is 5*2 = 10 entries. Once 10 users are tracked, any call returns here, even one
        // for a user already in the map, and no event fires.
        int maxPublisherCount = getMaxAVPublisherCount()*2;
        if(publisherMap.size()>=maxPublisherCount){
            return;
        }

        PublishState publishState;
        // An existing user gains this type on top of what they already publish. A new user gets a
        // fresh state with only this type.
        if (publisherMap.containsKey(publisherID)) {
            publishState = publisherMap.get(publisherID);
            publishState.setPublishForThisType(true, publishType);
        } else {
            publishState = new PublishState();
            publishState.setPublishForThisType(true, publishType);
            publisherMap.put(publisherID, publishState);
        }
        TimberJ.i("3kPublisherLimitLogTag"," added publisher with id " +publisherID+" and type "+ publishType.getValue() + " myuser id "+userManager.getMyUserId());

        checkAndNotifyAVPublisherLimit();
    }

    @Override
    public void removePublisher(int publisherID, PublishType publishType) {

        // Removing an unknown user still reaches the check below, so an event fires anyway.
        if (publisherMap.containsKey(publisherID)) {
            PublishState publishState = publisherMap.get(publisherID);
            publishState.setPublishForThisType(false, publishType);

            if (!publishState.isPublishingAny()) {
                publisherMap.remove(publisherID);
            }
        }
        TimberJ.i("3kPublisherLimitLogTag"," removed publisher with id " +publisherID+" and type "+ publishType.getValue()+ " myuser id "+ userManager.getMyUserId());

        checkAndNotifyAVPublisherLimit();
    }

    @Override
    public int getPublisherCount() {
        return publisherMap.size();
    }

    @Override
    public int getMyRoomUserCount() {
        // Always -1.
        return -1;

    }

    @Override
    public int getAVPublisherCount() {
        // Counts users, so one user publishing both audio and video counts once.
        return publisherMap.size();
    }


    @Override
    public void checkAndNotifyAVPublisherLimit() {

        int maxPublisherCount = getMaxAVPublisherCount();
        int totalAVPublisherCount = getAVPublisherCount();

        // Example: with five publishers and the local user not among them, the flag is true. With
        // the local user among them, or with only four publishers, it is false.
        if (!amIPublisher() && totalAVPublisherCount >= maxPublisherCount) {

            isLimitReached = true;
        } else {

            isLimitReached = false;
        }
        TimberJ.i("3kPublisherLimitLogTag"," limit reached "+isLimitReached() + " am i publishing "+amIPublisher()+" av count "+getAVPublisherCount()+" summary of publishers are "+toString());

        // Fires on every check, so listeners must tolerate repeated identical values.
        fire(PublisherLimitEvent.PUBLISHER_LIMIT_REACHED, isLimitReached);
    }

    @Override
    public String toString(){
        String message = "";

        // Iterating a ConcurrentHashMap never throws on concurrent changes. The null branch covers
        // an entry removed between keySet and get.
        for(Integer userId : publisherMap.keySet()) {

            PublishState state = publisherMap.get(userId);
            String stateStr = "";
            if(state==null){
                stateStr = ", ";
            }else{
                stateStr = state.toString();
            }
            message = message + "user id "+userId +" : "+stateStr;
        }

        return message;
    }

    /**
     * The listener receives the Boolean flag computed by each check.
     */
    @Override
    public void addOnPublisherLimitReached(Object object, Function<Boolean,Void> function){

        super.addEventListener(PublisherLimitEvent.PUBLISHER_LIMIT_REACHED,object, function);
    }


    @Override
    protected void removeAllP2PEventListeners(Object object){
    }


    @Override
    public boolean isLimitReached() {
        return isLimitReached;
    }
}

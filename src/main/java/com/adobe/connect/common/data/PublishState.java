/*
 * Keeps one publish flag per PublishType in a boolean array indexed by PublishType.getValue(). The
 * array is sized from PublishType.values().length, so indexing works only while each getValue() is
 * below that count. A value of 3 or more with three constants would throw
 * ArrayIndexOutOfBoundsException.
 */
package com.adobe.connect.common.data;

import java.util.Arrays;

public class PublishState {

    private boolean[] publishStateVector = null;

    public PublishState() {
        publishStateVector = new boolean[PublishType.values().length];
        Arrays.fill(publishStateVector, false);
    }

    public void reset() {
        Arrays.fill(publishStateVector, false);
    }

    public void setPublishForThisType(boolean isPublish,PublishType type){
        // Overwrites the single slot for this type. Other types are untouched, so reset() is the
        // only way to clear all of them at once.
        publishStateVector[type.getValue()] = isPublish;
    }

    public boolean getPublishForThisType(PublishType type){
        return publishStateVector[type.getValue()];
    }

    public boolean isPublishingAny() {
        // Returns true at the first set flag and false when none is set.
        for (boolean val : publishStateVector) {
            if (val)
                return true;
        }

        return false;
    }

    @Override
    public String toString() {
        String publishStateVectorString = "";

        if (publishStateVector != null) {
        	for (PublishType val : PublishType.values()){
        		final int index = val.getValue();
        		// With only video set, this builds "PUBLISH_AUDIO : false , PUBLISH_VIDEO : true ,
        		// PUBLISH_SCREENSHARE : false , ", including the trailing separator.
        		publishStateVectorString += val.toString() + " : " + publishStateVector[index] + " , ";
        	}
        }

        return publishStateVectorString;
    }
}

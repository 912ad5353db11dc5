package com.adobe.connect.common.contentType.descriptor.wb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is entry class for all kinds of wb shape . each shape has it's own specific data also some them has a common data
 * such as (x,y) co-ordination etc
 **/
public class WBShapeDescriptor {
    public int x, y, rotation, width, height, depth;
    public JSONObject definitionData;
    public JSONObject propertyData;
    public ArrayList pts;

    public String shapeID = "";
    /**
     * editedBy starts at -1 and shapeIDVerified starts at true.
     */
    public int editedBy = -1;
    public String type = "";
    public boolean selected = false;
    public boolean shapeIDVerified = true;
    public boolean waitingToBeAdded = false;
    public String factoryID="";

    {
        definitionData = new JSONObject();
        propertyData = new JSONObject();
    }

    /**
     * JSONObject.put declares JSONException, which a non-null key with a finite value never
     * raises.
     */
    protected static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

}

package com.adobe.connect.common.contentType.descriptor.wb;

import java.util.ArrayList;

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

}

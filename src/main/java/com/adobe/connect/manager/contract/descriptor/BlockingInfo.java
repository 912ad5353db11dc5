/*
 * Reads blocking settings lazily from the JSON object it wraps. Nothing is parsed in the
 * constructor; each getter looks up its key whenever it is called.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.data.contract.IBlockingInfo;
import com.adobe.connect.common.util.JsonUtil;

import org.json.JSONObject;

public class BlockingInfo implements IBlockingInfo {
    private JSONObject json;
	
    public BlockingInfo(JSONObject json) {
        this.json = json;
    }

    @Override
    public boolean areRequestsAllowed() {
        // opt returns null for a missing key, which reaches the final return false. A Double 1.0
        // gives true and any other Double gives false. Any type other than Double or Boolean, such
        // as an Integer, also gives false.
        Object allowRequest = json.opt("allowRequests");
             
        if(allowRequest instanceof Double)
        {
            // the flag may also arrive as a number
            return (Double)allowRequest == 1;
        }
        else if(allowRequest instanceof Boolean)
        {        
            return (Boolean)allowRequest==true;
        }
        return false;        
    }
	
    @Override
    public String getMessage() {
        // The text comes from the "msg" key through JsonUtil.optString.
        return JsonUtil.optString(json, "msg");
    }	
}

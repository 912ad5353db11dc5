/*
 * Exposes a readFromJson entry point that takes a parsed JSON object.
 */
package com.adobe.connect.manager.contract.descriptor;

import org.json.JSONObject;

public class ConferenceInfo {

	public void readFromJson(JSONObject jsonObject) {

	}
}

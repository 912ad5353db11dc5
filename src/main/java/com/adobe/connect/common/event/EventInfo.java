/*
 * Holds one queued event's timestamp string, type name and details object, fixed at construction.
 */
package com.adobe.connect.common.event;

public class EventInfo {
	final String timestamp;
	final String type;
	final Object details;
	  
	  public EventInfo(String dateNow, String event, Object eventDetails) { 
		  timestamp = dateNow;
		  type = event;
		  details = eventDetails;
	  }
	  
}

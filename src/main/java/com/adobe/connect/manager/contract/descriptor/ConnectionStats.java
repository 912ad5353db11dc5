/*
 * Holds network statistics for a connection: bandwidth in and out, edge and ping round-trip times,
 * byte counts and message counts. One constructor copies nine values out of a JSON object and
 * keeps that object for toString. The other seeds only the two round-trip times from one number.
 * All fields can be changed later through setters, and a setter does not update the kept JSON, so
 * toString can fall out of step with the getters.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.util.TimberJ;

import org.json.JSONObject;

public class ConnectionStats
{
	private static String TAG = ConnectionStats.class.getSimpleName();	
	private double bwIn;	
	private double bwOut;
	private double edgeRtt;	
	private double pingRtt;	
	private double bytesIn;
	private double bytesOut;
	private double msgIn;	
	private double msgOut;	
	private double msgDropped;
	
	/**
	 * Stays null when the object is built from a single rtt or from a null JSON object; toString
	 * checks for this.
	 */
	private JSONObject json;
	
	public ConnectionStats(JSONObject connectionStats)
	{
		// With null input, every numeric field keeps its default of 0.0 and json stays null.
		if (connectionStats == null) {
            TimberJ.w(TAG, "connectionStats is null");
            return;
        }
		
		this.json = connectionStats; 
		
		// org.json optDouble returns NaN for a missing or non-numeric key, so an absent value
		// shows up as NaN here rather than 0.
		setBwIn(json.optDouble("bw_in"));
        setBwOut(json.optDouble("bw_out"));
        
        setEdgeRtt(json.optDouble("edge_rtt"));
        setPingRtt(json.optDouble("ping_rtt"));
        setBytesIn(json.optDouble( "bytes_in"));
        setBytesOut(json.optDouble( "bytes_out"));
        
        setMsgIn(json.optDouble("msg_in"));
        setMsgOut(json.optDouble("msg_out"));
        setMsgDropped(json.optDouble("msg_dropped"));
	}
	
	/**
	 * Sets only the two round-trip fields to the same value; for example, rtt 40 gives pingRtt 40
	 * and edgeRtt 40, while bandwidth, byte and message fields stay 0.0.
	 */
	public ConnectionStats(double rtt)
	{
		this.pingRtt = rtt;
		this.edgeRtt = rtt;
	}	
	
	public double getBwIn() {
		return bwIn;
	}

	public void setBwIn(double bwIn) {
		this.bwIn = bwIn;
	}

	public double getBwOut() {
		return bwOut;
	}

	public void setBwOut(double bwOut) {
		this.bwOut = bwOut;
	}

	public double getEdgeRtt() {
		return edgeRtt;
	}

	public void setEdgeRtt(double edgeRtt) {
		this.edgeRtt = edgeRtt;
	}

	public double getPingRtt() {
		return pingRtt;
	}

	public void setPingRtt(double pingRtt) {
		this.pingRtt = pingRtt;
	}

	public double getBytesIn() {
		return bytesIn;
	}

	public void setBytesIn(double bytesIn) {
		this.bytesIn = bytesIn;
	}

	public double getBytesOut() {
		return bytesOut;
	}

	public void setBytesOut(double bytesOut) {
		this.bytesOut = bytesOut;
	}

	public double getMsgIn() {
		return msgIn;
	}

	public void setMsgIn(double msgIn) {
		this.msgIn = msgIn;
	}

	public double getMsgOut() {
		return msgOut;
	}

	public void setMsgOut(double msgOut) {
		this.msgOut = msgOut;
	}

	public double getMsgDropped() {
		return msgDropped;
	}

	public void setMsgDropped(double msgDropped) {
		this.msgDropped = msgDropped;
	}

	@Override
	public String toString()
	{
        // Prints the JSON the stats came from, or "null" when there was none.
        return json!= null ? json.toString(): "null";
	}
}

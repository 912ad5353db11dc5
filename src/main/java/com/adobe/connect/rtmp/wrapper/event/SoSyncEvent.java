/*
 * Shared-object sync event that, alongside the raw JSON detail, keeps the detail's "changeList"
 * array parsed into Change records. The records are rebuilt whenever the detail is set through the
 * constructor or setEventDetail.
 */
package com.adobe.connect.rtmp.wrapper.event;

import com.adobe.connect.common.util.TimberJ;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoSyncEvent extends RtmpEvent implements ISoSyncEvent
{
	private static final String TAG = SoSyncEvent.class.getSimpleName();
	private final Collection<Change> changeList;

	public SoSyncEvent(Enum<?> p_type)
	{
		this(p_type, null);
	}

	public SoSyncEvent(Enum<?> p_type, JSONObject p_eventDetail)
	{
		super(p_type, p_eventDetail);
		// Created after super() returns; this works only because RtmpEvent's constructor does not
		// call the overridden setEventDetail, which would reach a null list.
		changeList = new ArrayList<>();
		updateChangeList(p_eventDetail);
	}

	@Override
	public void setEventDetail(JSONObject p_eventDetail)
	{
		super.setEventDetail(p_eventDetail);
		updateChangeList(p_eventDetail);
	}

	private void updateChangeList(JSONObject p_eventDetail)
	{
		// Cleared first, so a new detail replaces earlier changes rather than adding to them; a
		// null detail, or one without a changeList array, leaves the list empty.
		changeList.clear();
		JSONArray changeArray = p_eventDetail == null ? null : p_eventDetail.optJSONArray("changeList");
		if (changeArray != null)
		{
			int arrayLength = changeArray.length();
			for (int i = 0; i < arrayLength; i++)
			{
				JSONObject change = changeArray.optJSONObject(i);
				Change changeObj = new Change();
				String code = change.optString("code");
				changeObj.setCode(ISoSyncEvent.Code.getByText(code));
				// An unrecognised code is only logged: the entry is still added with a null code,
				// and a missing name reads as an empty string.
				if (changeObj.getCode() == null)
				{
					TimberJ.d(TAG, "Invalid code in so sync : [%s]", code);
				}
				changeObj.setName(change.optString("name"));
				changeObj.setOldValue(change.optJSONObject("oldValue"));
				changeObj.setNewValue(change.optJSONObject("newValue"));
				changeList.add(changeObj);
			}
		}
	}

	public Collection<Change> getChangeList()
	{
		// Returns the live list, which the next setEventDetail call clears and refills.
		return changeList;
	}

	public enum EventType
	{
		SO_SYNC
	}
}

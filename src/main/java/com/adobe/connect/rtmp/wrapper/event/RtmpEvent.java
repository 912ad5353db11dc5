/*
 * Holds an RTMP event's detail as a JSONObject and answers typed key lookups against it. A null
 * detail, whether passed to the constructor or to setEventDetail, is swapped for a shared empty
 * JSON object, so readers never see null. Each typed getter comes in two forms: one returns null
 * and the other returns the caller's default when the key is absent or its value can't be read as
 * that type. jr and jo fall back to a shared empty array and object instead.
 */
package com.adobe.connect.rtmp.wrapper.event;

import com.adobe.connect.common.constants.MeetingConstants;
import com.adobe.connect.common.event.Event;
import com.adobe.connect.common.util.JsonUtil;
import com.adobe.connect.rtmp.wrapper.INetConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtmpEvent extends Event implements IRtmpEvent
{
	/**
	 * Stays null until setNetConnection is called; neither constructor sets it.
	 */
	private INetConnection netConnection;
	private JSONObject eventDetail;

	public RtmpEvent(Enum<?> p_type, JSONObject p_eventDetail)
	{
		super(p_type);
		// The field is assigned directly rather than through setEventDetail, so a subclass
		// override of that setter does not run before the subclass's own fields exist.
		eventDetail = (p_eventDetail == null ? MeetingConstants.EMPTY_JSON_OBJECT : p_eventDetail);
	}

	public RtmpEvent(Enum<?> p_type)
	{
		this(p_type, null);
	}

	@SuppressWarnings("WeakerAccess")
	public void setNetConnection(INetConnection p_netConnection)
	{
		netConnection = p_netConnection;
	}

	@Override
	public INetConnection getNetConnection()
	{
		return netConnection;
	}

	@SuppressWarnings("WeakerAccess")
	public void addEventDetail(String p_key, Object p_value)
	{
		try
		{
			eventDetail.put(p_key, p_value);
		}
		catch (JSONException p_exception)
		{
			// Rewraps the checked JSONException as an unchecked IllegalArgumentException, so
			// callers need not declare it.
			throw new IllegalArgumentException(p_exception);
		}
	}

	public JSONObject getEventDetail()
	{
		return eventDetail;
	}

	public void setEventDetail(JSONObject p_eventDetail)
	{
		eventDetail = (p_eventDetail == null ? MeetingConstants.EMPTY_JSON_OBJECT : p_eventDetail);
	}

	@Override
	public Object getObject(String p_key)
	{
		// Unlike the typed getters below, a missing key throws (the JSONException, unchecked).
		try
		{
			return eventDetail.get(p_key);
		}
		catch (JSONException p_exception)
		{
			throw new IllegalArgumentException(p_exception);
		}
	}

	@Override
	public Integer I(String p_key)
	{
		try
		{
			// In the boxed form, null means absent or unreadable, so a caller that unboxes the
			// result directly can get a NullPointerException.
			return eventDetail.getInt(p_key);
		}
		catch (JSONException p_exception)
		{
			return null;
		}
	}

	@Override
	public int i(String p_key, int p_default)
	{
		try
		{
			return eventDetail.getInt(p_key);
		}
		catch (JSONException p_exception)
		{
			return p_default;
		}
	}

	@Override
	public Long L(String p_key)
	{
		try
		{
			return eventDetail.getLong(p_key);
		}
		catch (JSONException p_exception)
		{
			return null;
		}
	}

	@Override
	public long l(String p_key, long p_default)
	{
		try
		{
			return eventDetail.getLong(p_key);
		}
		catch (JSONException p_exception)
		{
			return p_default;
		}
	}

	@Override
	public Double D(String p_key)
	{
		try
		{
			return eventDetail.getDouble(p_key);
		}
		catch (JSONException p_exception)
		{
			return null;
		}
	}

	@Override
	public double d(String p_key, double p_default)
	{
		try
		{
			return eventDetail.getDouble(p_key);
		}
		catch (JSONException p_exception)
		{
			return p_default;
		}
	}

	@Override
	public Boolean B(String p_key)
	{
		try
		{
			return eventDetail.getBoolean(p_key);
		}
		catch (JSONException p_exception)
		{
			return null;
		}
	}

	@Override
	public boolean b(String p_key, boolean p_default)
	{
		try
		{
			return eventDetail.getBoolean(p_key);
		}
		catch (JSONException p_exception)
		{
			return p_default;
		}
	}

	@Override
	public String s(String p_key)
	{
		try
		{
			return JsonUtil.getString(eventDetail, p_key);
		}
		catch (JSONException p_exception)
		{
			return null;
		}
	}

	@Override
	public String s(String p_key, String p_default)
	{
		try
		{
			return JsonUtil.getString(eventDetail, p_key);
		}
		catch (JSONException p_exception)
		{
			return p_default;
		}
	}

	@Override
	public JSONArray jr(String p_key)
	{
		try
		{
			return eventDetail.getJSONArray(p_key);
		}
		catch (JSONException p_exception)
		{
			// Returns the shared empty array rather than null, so callers can iterate without a
			// check.
			return MeetingConstants.EMPTY_JSON_ARRAY;
		}
	}

	@Override
	public JSONObject jo(String p_key)
	{
		try
		{
			return eventDetail.getJSONObject(p_key);
		}
		catch (JSONException p_exception)
		{
			return MeetingConstants.EMPTY_JSON_OBJECT;
		}
	}
}

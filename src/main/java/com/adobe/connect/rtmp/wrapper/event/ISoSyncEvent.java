/*
 * Extends the RTMP event with a collection of shared-object changes, each a Change record holding
 * a change, clear or delete code, the property name and its old and new JSON values.
 */
package com.adobe.connect.rtmp.wrapper.event;

import java.util.Collection;

import org.json.JSONObject;

public interface ISoSyncEvent extends IRtmpEvent
{
	Collection<Change> getChangeList();

	enum EventType
	{
		SO_SYNC
	}

	enum Code
	{
		CHANGE("change"),
		CLEAR("clear"),
		DELETE("delete");

		private final String text;

		Code(String p_text)
		{
			text = p_text;
		}

		/**
		 * Linear scan over the three constants; an unknown, differently cased or null text returns
		 * null.
		 */
		public static Code getByText(String p_text)
		{
			for (Code code : values())
			{
				if (code.text.equals(p_text))
				{
					return code;
				}
			}

			return null;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	class Change
	{
		private ISoSyncEvent.Code code;
		private String name;
		private JSONObject oldValue;
		private JSONObject newValue;

		public Code getCode()
		{
			return code;
		}

		public void setCode(Code p_code)
		{
			code = p_code;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String p_name)
		{
			name = p_name;
		}

		public JSONObject getOldValue()
		{
			return oldValue;
		}

		public void setOldValue(JSONObject p_oldValue)
		{
			oldValue = p_oldValue;
		}

		public JSONObject getNewValue()
		{
			return newValue;
		}

		public void setNewValue(JSONObject p_newValue)
		{
			newValue = p_newValue;
		}

		@Override
		public String toString()
		{
			// There is no separator between the old and new values, and a null code prints "null":
			// a change of x from {"a":1} to {"a":2} prints as change, x, {"a":1}{"a":2}.
			return String.valueOf(code) + ", " + name + ", " + (oldValue != null ? oldValue.toString() : "") + (newValue != null ? newValue.toString() : "");
		}
	}
}

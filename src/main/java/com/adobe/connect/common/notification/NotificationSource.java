/*
 * Lists the areas a notification can come from and maps pod types onto them, falling back to
 * GENERAL.
 */
package com.adobe.connect.common.notification;

import com.adobe.connect.common.constants.PodType;

public enum NotificationSource
{
    GENERAL,
    NOTES,
    LINKS,
    FILES,
    CHAT,
    POLL,
    RESOURCE,
    QANDA,
    VIDEO,
    VTC,
    DASHBOARD,
    ATTENDEE,
    SHARE,
    WHITEBOARD;

    public static NotificationSource fromPodType(PodType podType)
    {
        // Checked first because switching on a null enum throws NullPointerException.
        if (podType == null)
        {
            return GENERAL;
        }

        // Each listed pod constant maps to the source for the same area; for example QNA_POD gives
        // QANDA and WHITEBOARD gives WHITEBOARD.
        switch (podType)
        {
            case NOTES_POD:
                return NOTES;

            case LINKS_POD:
                return LINKS;

            case FILES_POD:
                return FILES;

            case RESOURCE_POD:
                return RESOURCE;

            case CHAT_POD:
                return CHAT;

            case POLL_POD:
                return POLL;

            case QNA_POD:
                return QANDA;

            case VIDEO_POD:
                return VIDEO;

            case VTC_POD:
                return VTC;

            case DASHBOARD_POD:
                return DASHBOARD;

            case ATTENDEE_POD:
                return ATTENDEE;

            case SHARE_POD:
                return SHARE;

            case WHITEBOARD:
                return WHITEBOARD;
        }

        // Any pod type without a case above falls through to GENERAL.
        return GENERAL;
    }
}

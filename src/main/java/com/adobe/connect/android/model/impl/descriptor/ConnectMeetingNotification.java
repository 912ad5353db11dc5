/*
 * Carries the settings for one notification: an int image value, a channel id, description and
 * name, and a title and text. As a Parcelable it can cross Android component boundaries.
 * writeToParcel writes the int and then the five strings in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Apart from parcelling, the object
 * is only read through getters and toString.
 */
package com.adobe.connect.android.model.impl.descriptor;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectMeetingNotification implements Parcelable {



    int image;
    String channelId;
    String channelDescription;
    String channelName;
    String notificationTitle;
    String notificationText;

    public ConnectMeetingNotification(int image, String channelId, String channelDescription, String channelName, String notificationTitle, String notificationText) {
        this.image = image;
        this.channelId = channelId;
        this.channelDescription = channelDescription;
        this.channelName = channelName;
        this.notificationText = notificationText;
        this.notificationTitle = notificationTitle;
    }

    /**
     * Reads the int first and then the five strings in the same order that writeToParcel writes
     * them. If one order changes without the other, every later field is shifted into the wrong
     * slot.
     */
    public ConnectMeetingNotification(Parcel in) {
        image = in.readInt();
        channelId = in.readString();
        channelDescription = in.readString();
        channelName = in.readString();
        notificationTitle = in.readString();
        notificationText = in.readString();
    }

    /**
     * Parcelable requires this static field. Android uses it to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Creator<ConnectMeetingNotification> CREATOR = new Creator<ConnectMeetingNotification>() {
        @Override
        public ConnectMeetingNotification createFromParcel(Parcel in) {
            return new ConnectMeetingNotification(in);
        }

        @Override
        public ConnectMeetingNotification[] newArray(int size) {
            return new ConnectMeetingNotification[size];
        }
    };

    public int getImage() {
        return image;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "image=" + image +
                ", channelId='" + channelId + '\'' +
                ", channelDescription='" + channelDescription + '\'' +
                ", channelName='" + channelName + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationText='" + notificationText + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(image);
        dest.writeString(channelId);
        dest.writeString(channelDescription);
        dest.writeString(channelName);
        dest.writeString(notificationTitle);
        dest.writeString(notificationText);
    }
}

/*
 * An immutable IUser whose three values are fixed at construction. Null values are stored as
 * given, with no check. The getters return exactly what was passed in.
 */
package com.adobe.connect.common.data.notification_tray.guest;

public class User implements IUser {

    private final String id;
    private final String name;
    private final String respondQueue;

    public User(String id, String name, String respondQueue) {
        this.id = id;
        this.name = name;
        this.respondQueue = respondQueue;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRespondQueue() {
        return respondQueue;
    }
}

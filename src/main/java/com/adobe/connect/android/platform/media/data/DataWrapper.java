/*
 * An immutable pair of a data value and a text label for its source; the one-argument constructor
 * sets the label to "Undefined", and toString prints both.
 */
package com.adobe.connect.android.platform.media.data;

public abstract class DataWrapper<T> {
    public final T data;
    public final String source;

    public DataWrapper(T data) {
        this.data = data;
        this.source = "Undefined";
    }

    public DataWrapper(T data, String source) {
        this.data = data;
        this.source = source;
    }

    @Override
    public String toString() {
        return "DataWrapper{" +
                "source='" + source + '\'' +
                ", data=" + data +
                '}';
    }
}

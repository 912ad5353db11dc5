package com.adobe.connect.common.data;

/**
 * A result that Java code can build: Empty when there is nothing to show, Data with the value.
 */
public abstract class JResult<T> {

    private JResult() {
    }

    public static final class Empty<T> extends JResult<T> {
    }

    public static final class Data<T> extends JResult<T> {

        private final T data;

        public Data(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}

package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's Promise (fm.liveswitch, not served): a Future that its maker settles. */
public class Promise<T> extends Future<T> {

    public boolean resolve(T result) {
        return settle(result, null);
    }

    public boolean reject(Exception exception) {
        return settle(null, exception);
    }

    static <T> Promise<T> resolved(T result) {
        Promise<T> promise = new Promise<>();
        promise.resolve(result);
        return promise;
    }

    static <T> Promise<T> rejected(String message) {
        Promise<T> promise = new Promise<>();
        promise.reject(new Exception(message));
        return promise;
    }
}

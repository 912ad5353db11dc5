package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LiveSwitch SDK's Future (fm.liveswitch, not served): a result that settles once,
 * resolved or rejected. Callbacks added before it settles run when it settles; callbacks added
 * later run at once.
 */
public abstract class Future<T> {

    private boolean settled;
    private T result;
    private Exception error;
    private final List<IAction1<T>> resolveActions = new ArrayList<>();
    private final List<IAction1<Exception>> rejectActions = new ArrayList<>();

    public Future<T> then(IAction1<T> resolve) {
        return then(resolve, null);
    }

    public Future<T> then(IAction1<T> resolve, IAction1<Exception> reject) {
        boolean now;
        synchronized (this) {
            now = settled;
            if (!now) {
                if (resolve != null) resolveActions.add(resolve);
                if (reject != null) rejectActions.add(reject);
            }
        }
        if (now) {
            if (error == null && resolve != null) run(resolve, result);
            if (error != null && reject != null) run(reject, error);
        }
        return this;
    }

    public Future<T> fail(IAction1<Exception> reject) {
        return then(null, reject);
    }

    boolean settle(T value, Exception exception) {
        List<IAction1<T>> resolves;
        List<IAction1<Exception>> rejects;
        synchronized (this) {
            if (settled) return false;
            settled = true;
            result = value;
            error = exception;
            resolves = new ArrayList<>(resolveActions);
            rejects = new ArrayList<>(rejectActions);
            resolveActions.clear();
            rejectActions.clear();
        }
        if (exception == null) {
            for (IAction1<T> action : resolves) run(action, value);
        } else {
            for (IAction1<Exception> action : rejects) run(action, exception);
        }
        return true;
    }

    private static <V> void run(IAction1<V> action, V value) {
        // A failing callback is logged; it does not stop the others, as in the SDK.
        try {
            action.invoke(value);
        } catch (RuntimeException e) {
            Log.write(LogLevel.Error, "Future", "Callback failed: " + e);
        }
    }
}

package in.ubee.private_;

/**
 * Outcome of an asynchronous request. Executors call onSuccess/onError, which by default pass on
 * to onRequestFinished/onRequestFailed. May be called on a worker thread.
 */
public abstract class ResultCallback<T> {

    public void onRequestFinished(T result) {
    }

    public void onRequestFailed(RequestError error) {
    }

    public void onSuccess(T result) {
        onRequestFinished(result);
    }

    public void onError(RequestError error) {
        onRequestFailed(error);
    }
}

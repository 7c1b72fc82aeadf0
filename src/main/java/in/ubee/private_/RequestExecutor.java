package in.ubee.private_;

import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Runs RequestTasks: build, send, parse; a non-2xx answer goes through the task queue's error
 * handlers.
 */
public final class RequestExecutor {
    private RequestExecutor() {
    }

    /** Runs on the calling thread. */
    public static <T> T execute(RequestTask<T> task) throws RequestError {
        return RequestQueue.run(task);
    }

    /** Runs on a worker thread; the callback is called there. */
    public static <T> Future<?> execute(RequestTask<T> task, ResultCallback<T> callback) {
        return RequestQueue.submit(task, callback);
    }

    /** As execute(task, callback), signed with the given keys. */
    public static Future<?> execute(SignedRequestTask task, ResultCallback<JSONObject> callback, String accessKey, String secretKey) {
        task.setKeys(accessKey, secretKey);
        return RequestQueue.submit(task, callback);
    }
}

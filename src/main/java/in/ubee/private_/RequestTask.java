package in.ubee.private_;

/**
 * A request of the ad server: built when it runs, then parsed from the answer's body. Run by
 * RequestExecutor.
 */
public abstract class RequestTask<T> implements RequestQueue.Call<T> {
    final RequestQueue queue;

    protected RequestTask(RequestQueue queue) {
        this.queue = queue;
    }

    public abstract HttpRequest buildRequest() throws Exception;

    public abstract T parseResponse(byte[] body) throws Exception;

    void authorize(HttpRequest request) {
    }

    @Override
    public T call() throws Exception {
        HttpRequest request = buildRequest();
        authorize(request);
        return parseResponse(queue.perform(request));
    }
}

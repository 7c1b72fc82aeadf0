package in.ubee.private_;

/**
 * A request of the location/retail server: built when it runs, then parsed from the answer's
 * body. Run by RequestRunner.
 */
public abstract class ParsedRequest<T> implements RequestQueue.Call<T> {
    final RequestQueue queue;

    protected ParsedRequest(RequestQueue queue) {
        this.queue = queue;
    }

    public abstract ApiRequest buildRequest() throws Exception;

    public abstract T parseResponse(byte[] body) throws Exception;

    /** The credentials the request is signed with; none by default. */
    public RequestAuth<?> getAuth() {
        return null;
    }

    @Override
    public T call() throws Exception {
        ApiRequest request = buildRequest();
        RequestAuth<?> auth = getAuth();
        if (auth != null) {
            auth.apply(request);
        }
        return parseResponse(queue.perform(request));
    }
}

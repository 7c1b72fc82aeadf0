package in.ubee.private_;

import in.ubee.api.exception.UbeeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests and maps failed answers through its error handlers. Shared by the requests of
 * one area so they all get the same handlers. The worker threads of asynchronous requests are
 * shared by every queue.
 */
public final class RequestQueue {
    static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Ubee request");
            t.setDaemon(true);
            return t;
        }
    });

    private final List<ServerErrorHandler> handlers = new CopyOnWriteArrayList<ServerErrorHandler>();

    public RequestQueue() {
    }

    /** Replaces the handlers with this one. */
    public void setErrorHandler(ServerErrorHandler handler) {
        handlers.clear();
        handlers.add(handler);
    }

    public void addErrorHandler(ServerErrorHandler handler) {
        handlers.add(handler);
    }

    /**
     * Sends the request and returns the body of a 2xx answer. With a DEFAULT cache policy a cached
     * answer is returned without asking the server; every 2xx answer of a cacheable request is
     * stored. A non-2xx answer becomes a RequestError carrying the first handler's exception.
     */
    byte[] perform(HttpRequest request) throws RequestError {
        CachePolicy policy = request.cachePolicy;
        CacheManager cache = policy == null ? null : CacheManager.getInstance(request.context);
        if (cache != null && policy.mode == CacheMode.DEFAULT) {
            byte[] cached = cache.get(policy.key);
            if (cached != null) {
                return cached;
            }
        }
        int status;
        byte[] body;
        try {
            HttpURLConnection connection = request.open();
            try {
                status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? new byte[0] : readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RequestError(e);
        }
        if (status / 100 != 2) {
            for (ServerErrorHandler handler : handlers) {
                UbeeException mapped = handler.handle(status, body);
                if (mapped != null) {
                    throw new RequestError(mapped);
                }
            }
            throw new RequestError("Request failed with HTTP " + status);
        }
        if (cache != null) {
            cache.put(policy.key, body);
        }
        return body;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Runs the call on this thread; any other failure is wrapped in a RequestError. */
    static <T> T run(Call<T> call) throws RequestError {
        try {
            return call.call();
        } catch (RequestError e) {
            throw e;
        } catch (Exception e) {
            throw new RequestError(e);
        }
    }

    /** Runs the call on a worker; its result or failure goes to the callback there. */
    static <T> Future<?> submit(final Call<T> call, final ResultCallback<T> callback) {
        return WORKERS.submit(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = RequestQueue.run(call);
                } catch (RequestError e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    /** Work that fails with RequestError or any other exception. */
    interface Call<T> {
        T call() throws Exception;
    }
}

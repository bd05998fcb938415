/*
 * Builds Retrofit services that report upload progress. createReqeustService passes
 * RetrofitClient.create the service interface and an OkHttp builder that carries an interceptor.
 * For each call, the interceptor swaps the request body for a ProgressRequestBody. That wrapper
 * forwards the content type and length. When OkHttp writes the body, it counts the bytes through a
 * forwarding sink and calls the listener after every chunk.
 */
package com.icy.libhttp.progress;

import com.icy.libhttp.RetrofitClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Makes services whose request bodies report their upload progress.
 */
public class ProgressServiceFactory {

    public static <T> T createReqeustService(Class<T> service, final ProgressRequestListener listener) {
        return RetrofitClient.create(service, new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only the body changes; newBuilder carries the URL and headers over, and the same
                // method string keeps the verb.
                return chain.proceed(request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), listener)).build());
            }
        }));
    }

    /**
     * Writes the wrapped body and tells the listener the bytes written so far after each write.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressRequestListener listener;

        ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // If the wrapped body reports -1 for an unknown length, written never equals total, so
            // done stays false.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // For example, a 10000-byte body written in chunks of 8192 and 1808 bytes
                    // gives (8192, 10000, false) and then (10000, 10000, true).
                    listener.onRequestProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // The buffered wrapper holds bytes until it is flushed. Without this flush, the tail
            // would not reach OkHttp's sink and the final progress call would not fire.
            counting.flush();
        }
    }
}

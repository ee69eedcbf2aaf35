/*
 * Lets a download report progress by swapping the response body for a wrapper whose source counts
 * bytes as they are read. Counting happens only while the caller reads the body, not when the
 * response arrives, so progress follows how far the body has been consumed. Content type and
 * length are passed through from the original body.
 */
package com.calrano.oxygen.net.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports progress to the listener.
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        // A response without a body is returned unchanged, and the listener is never called for
        // it.
        if (body == null) {
            return response;
        }
        ResponseBody progressBody = new ResponseBody() {
            private BufferedSource source;

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                // The counting source is built on the first call and cached, so repeated source()
                // calls share one running total.
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        long totalBytesRead = 0L;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            long bytesRead = super.read(sink, byteCount);
                            // At end of stream read returns -1. That adds nothing to the total,
                            // and the same call reports done as true.
                            totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                            // The length is asked of the original body on every read rather than
                            // stored once.
                            listener.update(totalBytesRead, body.contentLength(), bytesRead == -1);
                            return bytesRead;
                        }
                    });
                }
                return source;
            }
        };
        return response.newBuilder().body(progressBody).build();
    }
}

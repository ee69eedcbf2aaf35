package com.calrano.oxygen.net.download;

public interface DownloadProgressListener {
    /**
     * contentLength is -1 when the server does not send it; done is true once the body is read.
     */
    void update(long bytesRead, long contentLength, boolean done);
}

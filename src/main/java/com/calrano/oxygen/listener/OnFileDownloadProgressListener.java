/*
 * Download lifecycle callbacks: start, integer progress updates, a failure message, and the
 * finished File.
 */
package com.calrano.oxygen.listener;

import java.io.File;

public interface OnFileDownloadProgressListener {


    void onDownloadStart();

    void onDownloadUpdate(int downloadProgress);

    void onDownloadFail(String e);

    void onDownloadSuccess(File file);
}

/*
 * Starts a FileDownloader task for one URL and reports its progress and result to a bridge
 * completion handler.
 */
package com.example.littleGame.utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

public class Downloader {

    /**
     * Downloads url to destPath: progress in percent to setProgressData, then destPath to complete
     * on success or "" on failure. With useCache a file already there is answered at once.
     */
    public static void addLoadTask(String destPath, String url, CompletionHandler<String> handler, boolean useCache) {
        // isFile is false for a missing path or a folder, so in both cases the file is downloaded.
        if (useCache && new File(destPath).isFile()) {
            handler.complete(destPath);
            return;
        }
        // With caching off, setForceReDownload(true) fetches the file again whatever is on disk.
        FileDownloader.getImpl().create(url).setPath(destPath).setForceReDownload(!useCache)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Multiplying as a long avoids int overflow before the division. For
                        // example, 30,000,000 of 60,000,000 bytes gives 50. An unknown total of 0
                        // or less reports 0.
                        handler.setProgressData(String.valueOf(totalBytes > 0 ? soFarBytes * 100L / totalBytes : 0));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        handler.complete(destPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The throwable is not passed on, so an empty string is the only sign of
                        // failure.
                        handler.complete("");
                    }
                }).start();
    }
}

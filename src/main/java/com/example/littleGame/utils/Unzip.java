/*
 * Extracts a zip archive into a folder, either directly through the static unzip or as a
 * background task that hands its result to a bridge completion handler.
 */
package com.example.littleGame.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import wendu.dsbridge.CompletionHandler;

/**
 * execute(src, dest) unzips src into dest off the UI thread, then completes with dest, or "" when
 * it failed.
 */
public class Unzip extends AsyncTask<String, Void, String> {
    private final CompletionHandler<String> handler;

    public Unzip(CompletionHandler<String> handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... paths) {
        // paths[0] is the archive and paths[1] the target folder. An I/O error returns "" instead
        // of throwing, so onPostExecute still reports a result.
        try {
            unzip(paths[0], paths[1]);
            return paths[1];
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground.
        handler.complete(result);
    }

    public static void unzip(String src, String dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(src))) {
            // getNextEntry returns null after the last entry. Each entry name is resolved under
            // dest.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Archives need not list folder entries before their files, so the parents are
                // created for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reports the end of the stream at the end of each entry, so
                    // copy writes just this entry. Only out is closed here, because the zip stream
                    // must stay open for the next entry.
                    FileInner.copy(zip, out);
                }
            }
        }
    }
}

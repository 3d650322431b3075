/*
 * Small stream and file helpers: text writes, asset reads, and a buffered copy that readAll and
 * the other utilities build on.
 */
package com.example.littleGame.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileInner {

    /**
     * Writes data in the given encoding (UTF-8 when none), making the folders it needs.
     */
    public static void WriteFile(String path, String data, String encoding) {
        File file = new File(path);
        // Creates any missing parent folders; mkdirs does nothing when they already exist.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the new data replaces the old contents.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding)));
        } catch (IOException e) {
            // Write failures are only logged, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset gives an empty string instead of an exception.
            return "";
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop runs until read signals the end of the stream. Each pass writes only the n
        // bytes just read, because the rest of the buffer may hold older data. Neither stream is
        // closed here; the callers own them.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}

/*
 * Helpers the bridge calls with the current activity: saving an image to the shared photo
 * collection, reading the collected device facts, and copying text to the clipboard.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import org.cocos2dx.javascript.utils.DeviceInfoCollect;

public class UUtils {

    /**
     * Copies the image at path into the photo album: 1 when saved, 0 when not.
     */
    public static int saveAlbum(Activity activity, String path) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        // guessContentTypeFromName looks only at the file extension and returns null when it does
        // not recognise it.
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(path));
        // The source file is opened before the MediaStore row is inserted, so a missing file
        // returns 0 without creating a row.
        try (InputStream in = new FileInputStream(path)) {
            Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns null when the provider does not create the row.
            if (image == null) {
                return 0;
            }
            try (OutputStream out = resolver.openOutputStream(image)) {
                FileInner.copy(in, out);
            }
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Both parameters are ignored; the result is the JSON string that DeviceInfoCollect caches.
     */
    public static String get_android_info(Activity activity, int type) {
        return DeviceInfoCollect.getInfo();
    }

    public static void setPrimaryClip(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label. The given text replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

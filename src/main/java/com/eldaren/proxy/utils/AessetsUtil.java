/*
 * Reads a whole asset file into a String and returns "" whenever opening or reading throws, so
 * callers see a missing file or a null context as empty text.
 */
package com.eldaren.proxy.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AessetsUtil {
    public static String readAssetsString(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return toString(is);
        } catch (Throwable ex) {
        }
        return "";
    }

    private static String toString(InputStream is) throws IOException {
        byte[] bytes = new byte[1024];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies 1024-byte chunks until read returns -1 at the end of the stream.
        while ((len = is.read(bytes)) > 0) {
            out.write(bytes, 0, len);
        }
        // Decoded once at the end, so a character split across two reads stays whole.
        return out.toString();
    }
}

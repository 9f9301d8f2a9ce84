/*
 * Reads and appends whole files in the app's private storage through Context.openFileInput and
 * openFileOutput. Each method catches every exception, prints it and closes the stream through
 * IoUtils.closeQuietly. Failure shows as a null return for reads and as nothing written for
 * writes.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Copies the file in 1024-byte chunks and decodes it as UTF-8; a missing file throws
     * FileNotFoundException, so the method returns null.
     */
    public static String readFileText(Context context, String filename) {
        FileInputStream in = null;
        ByteArrayOutputStream bos;
        try {
            in = context.openFileInput(filename);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            bos.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(in);
            return null;
        }
    }

    public static byte[] readFileBytes(Context context, String filename, int size) {
        FileInputStream in = null;
        ByteArrayOutputStream bos;
        try {
            in = context.openFileInput(filename);
            // size is only an initial capacity: longer files are still read in full, and size 0 or
            // less starts the buffer at 32.
            bos = new ByteArrayOutputStream(size > 0 ? size : 32);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(in);
            return null;
        }
    }

    public static void writeFileText(Context context, String filename, String text) {

        FileOutputStream out = null;
        // Null text returns before the file is opened or created.
        if (text == null) return;
        try {
            // MODE_APPEND adds to any existing contents, so repeated calls grow the file. getBytes
            // uses the platform default charset, which on Android is UTF-8 and matches
            // readFileText.
            out = context.openFileOutput(filename, Context.MODE_APPEND);
            out.write(text.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(out);
        }
    }

    public static void writeFileBytes(Context context, String filename, byte[] bytes) {

        FileOutputStream out = null;
        // Null bytes return before the file is opened or created.
        if (bytes == null) return;
        try {
            out = context.openFileOutput(filename, Context.MODE_APPEND);
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(out);
        }
    }

}

/*
 * Wraps a file stream for a cache editor so that write, flush and close never throw IOException.
 * Each failure sets the editor's hasErrors flag instead.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Records I/O failures on the editor instead of throwing them.
 */
public final class ErrorTrackingOutputStream extends FilterOutputStream {

    public final DiskLruCache.Editor editor;

    public ErrorTrackingOutputStream(DiskLruCache.Editor editor, FileOutputStream os) {
        super(os);
        this.editor = editor;
    }

    @Override
    public final void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        try {
            // This forwards the whole range in one call instead of using FilterOutputStream's
            // default of one byte at a time. write(byte[]) also goes through here.
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public final void close() {
        try {
            out.close();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public final void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}

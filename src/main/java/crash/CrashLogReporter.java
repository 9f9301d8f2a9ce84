package crash;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.utils.MockUtils;

import java.io.File;

/**
 * Sends the crash logs saved under the cache directory; holds the context whose cache directory
 * is searched.
 */
public final class CrashLogReporter {

    public final Context context;

    public CrashLogReporter(Context context) {
        this.context = context;
    }

    /**
     * The file's text, or null if it can't be read.
     */
    public static String readFile(File file) {
        return MockUtils.readFile(file.getPath());
    }
}

package a0;

/**
 * Path joining for the APK downloader.
 */
public final class StringUtils2 {

    public static String joinPath(String dir, String separator, String name) {
        if (dir.endsWith(separator)) {
            return dir + name;
        }
        return dir + separator + name;
    }
}

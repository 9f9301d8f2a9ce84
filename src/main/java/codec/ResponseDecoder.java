package codec;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The codec of the ad API's bodies. Requests go out as Base64 of their JSON, announced by the
 * "base64: 1" header NetworkReporter sets, and responses (and server-bid contents) come back the
 * same way.
 */
public class ResponseDecoder {

    /**
     * The codec in use for the v6 API; none is installed here, so requests use the v4 or v5 path.
     */
    public static ResponseDecoder current;

    /**
     * The Base64 codec is the v4 one.
     */
    public static boolean isV5() {
        return false;
    }

    public static boolean isSupported(Context context, String packageName) {
        return context != null && packageName != null;
    }

    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(Context context, byte[] body) {
        return new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

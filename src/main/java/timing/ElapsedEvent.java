package timing;

import com.facebook.appevents.KeyValueStore;
import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Background work handed over with a payload and a number:
 * 1 reports the "elapsed" event: op1 the stage (payload), op2 the milliseconds it took;
 * 2 stores a downloaded style config (payload: its gzipped JSON in Base64) and then its version,
 * for T_2(3) to load on a later start.
 */
public final class ElapsedEvent implements Runnable {
    public final Object payload;
    public final long value;
    public final int kind;

    public ElapsedEvent(Object payload, long value, int kind) {
        this.payload = payload;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                Map<String, String> map = new HashMap<>();
                map.put("op1", (String) payload);
                map.put("op2", String.valueOf(value));
                NetworkReporter.reportSdkEvent(null, new SyvelixResult(), "elapsed", map);
                break;
            case 2:
                KeyValueStore.putString(T_2.STYLE_CONFIG_KEY, new String((byte[]) payload, StandardCharsets.UTF_8));
                KeyValueStore.putLong("sp_style_" + JsonStyleCache.VERSION_SP_KEY, value);
                break;
            default:
                break;
        }
    }
}

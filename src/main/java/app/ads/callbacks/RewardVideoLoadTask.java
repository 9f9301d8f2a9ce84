/*
 * Runs one of two jobs, chosen by type. Type 0 loads a reward video on the adapter held in
 * payload, attaching revenue and ad listeners built with this task before calling load. Any other
 * type looks for a tacrash folder under the cache directory of the CrashLogReporter's context and
 * reads each file in it.
 */
package app.ads.callbacks;

import android.content.Context;

import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;

import crash.CrashLogReporter;

import crypto.util.TaggedDelegate;

import listeners.TaggedRevenueListener;

import java.io.File;

/**
 * payload is a TopOnAdapter for type 0 and a CrashLogReporter for any other type. A mismatch makes the
 * cast throw ClassCastException.
 */
public final class RewardVideoLoadTask implements Runnable {
    public final int type;
    public final Object payload;

    public RewardVideoLoadTask(Object adapter, int type) {
        this.type = type;
        this.payload = adapter;
    }

    @Override
    public void run() {

        switch (type) {
            case 0:
                TopOnAdapter adapter = (TopOnAdapter) payload;
                // A cleared context reference ends the load early through onLoadError. No
                // ATRewardVideoAd is created, so the adapter's rewardVideoAd field keeps its
                // previous value.
                if (adapter.getContextRef().get() == null) {
                    adapter.onLoadError("Topon loadRewardVideoAd context is empty!");
                    return;
                }
                adapter.rewardVideoAd = new ATRewardVideoAd((Context) adapter.getContextRef().get(), adapter.getSlotItemConfig().getSlotid());
                adapter.rewardVideoAd.setAdRevenueListener(new TaggedRevenueListener(this, 23));
                adapter.rewardVideoAd.setAdListener(new TaggedDelegate(this, 19));
                adapter.rewardVideoAd.load();
                break;
            default:
                // The reporter's context field is cast to Context, so it must hold one.
                Context context = (Context) ((CrashLogReporter) payload).context;
                // 缓存目录
                String cacheDir = context.getCacheDir().getAbsolutePath();
                // 缓存崩溃信息目录
                String crashDir = cacheDir + File.separator + "tacrash";


                File crashInfo = new File(crashDir);

                // A missing folder, or a null result from listFiles when the path is not a
                // readable directory, ends the job with nothing reported.
                if (!crashInfo.exists()) {
                    return;
                }

                File[] infoFiles = crashInfo.listFiles();
                if (infoFiles == null) {
                    return;
                }

                for (File infoFile : infoFiles) {
                    String fileContentStr = CrashLogReporter.readFile(infoFile);

                    // Handing each file to the ThinkingData SDK belonged to that other library and is left out.
                }
                break;
        }
    }
}

/*
 * Runs one of three tasks picked by opcode. It can report a media event string with a parameter
 * map, save a bitmap as a JPEG under a "cpc" folder on external storage and ask the media scanner
 * to index it, or pass an event string to ViewHelper.onPlaying for a view held through a weak
 * reference. Any other opcode makes run return without doing anything.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

/**
 * One Runnable serving many unrelated tasks, chosen by opcode. What target and payload hold
 * depends on the opcode, and each case casts them, so a mismatched pair throws ClassCastException
 * in run.
 */
public final class DispatchRunnable implements Runnable {

    public final int opcode;
    public Object target;
    public Object payload;

    /**
     * Leaves target and payload null, so run's opcode 28 casts succeed on null and the null check
     * skips the call.
     */
    public DispatchRunnable() {
        opcode = 28;
    }

    public DispatchRunnable(int opcode, Object target, Object payload) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    // Takes payload before target; the flag only tells this overload apart.
    public DispatchRunnable(Object payload, Object target, boolean marker, int opcode) {
        this.opcode = opcode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (opcode) {
            case 25: {
                java.lang.Object data = payload;
                java.util.Map params = (java.util.Map) target;
                // The payload string is wrapped in a SyvelixResult with 0 and reported under
                // "media_calls", with the map passed as parameters.
                NetworkReporter.reportSdkEvent(null, new SyvelixResult((String) data, 0), "media_calls", params);
                return;
            }
            case 26: {
                android.content.Context context = (android.content.Context) target;
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) payload;
                java.io.File screenshotDir = new java.io.File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "cpc");
                if (!screenshotDir.exists() || !screenshotDir.isDirectory()) {
                    // The mkdir result is ignored; if the folder is still missing, opening the
                    // stream throws FileNotFoundException, an IOException, which the catch below
                    // handles.
                    screenshotDir.mkdir();
                }
                long timestamp = System.currentTimeMillis();
                // The name comes from the current millisecond time, so a run at 1234 ms writes
                // 1234.jpg.
                java.io.File screenshotFile = new java.io.File(screenshotDir, timestamp + ".jpg");
                java.io.FileOutputStream fos = null;
                try {
                    fos = new java.io.FileOutputStream(screenshotFile);
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos);
                    android.net.Uri uri = android.net.Uri.fromFile(screenshotFile);
                    // Flushing pushes the written bytes to the file before the scan broadcast
                    // names it; close waits for the finally block.
                    fos.flush();
                    context.sendBroadcast(new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                } catch (java.io.IOException ioException) {
                    ioException.printStackTrace();
                } finally {
                    // fos stays null when opening failed, so close is only tried on a stream that
                    // was opened.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            case 28: {
                java.lang.String event = (java.lang.String) target;
                java.lang.ref.Reference contextProviderHolder = (java.lang.ref.WeakReference) payload;
                // The reference clears once its view is collected, and then the event is dropped.
                if (contextProviderHolder != null && contextProviderHolder.get() != null) {
                    ViewHelper.onPlaying((View) contextProviderHolder.get(), event);
                }
                return;
            }
        }
    }

}

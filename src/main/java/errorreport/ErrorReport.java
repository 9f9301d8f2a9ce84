/*
 * Builds a sorted string map to post about an error. getPostData takes the stack trace from
 * throwable when none is set, gzips and Base64-encodes it, and adds the fixed keys, extras and
 * device fields in that order. A later put replaces an earlier one that has the same key.
 */
package errorreport;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.telrono.overseas.advlib.__remote__.__bootstrap__.LibInit;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.NetworkTypeUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.ErrorMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

public final class ErrorReport extends ErrorMessage {

    public String tag;
    /**
     * 异常
     */
    public Throwable throwable;
    /**
     * 错误事件码
     */
    public String errorCode;

    public String appKey;

    /**
     * 错误堆栈
     */
    public String stackTrace;

    public String eventType;

    public AdsObject adsObject;

    /**
     * Extra key/value pairs that are copied into the post data as strings; getPostData needs this
     * map to be non-null.
     */
    public Map extras;

    @Override
    public Map getPostData() {
        // TreeMap keeps the keys sorted. Any failure below is printed, and the map is returned
        // holding whatever was already put.
        TreeMap<String, String> postData = new TreeMap<>();
        try {
            // A stack trace that is already set wins. Otherwise the trace is rendered once from
            // throwable and stored in the field, so later calls reuse it.
            if (TextUtils.isEmpty(stackTrace) && throwable != null) {
                String exceptionDetail = "";
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    PrintStream printStream = new PrintStream(baos);
                    throwable.printStackTrace(printStream);
                    printStream.flush();
                    exceptionDetail = baos.toString();
                    baos.close();
                    printStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stackTrace = exceptionDetail;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(out);
            // A null trace is compressed as empty text. close finishes the gzip stream, so out
            // holds the complete data before it is encoded.
            gos.write((stackTrace == null ? "" : stackTrace).getBytes());
            gos.flush();
            gos.close();
            byte[] dataBase64 = Base64.encode(out.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);

            // An empty or null eventType falls back to the fixed default, which also adds opt_lyr
            // below. String.valueOf turns a null code or tag into the text null.
            String statEventType = TextUtils.isEmpty(eventType) ? "nsdkerr" : String.valueOf(eventType);
            postData.put("t", statEventType);
            postData.put("op1", String.valueOf(errorCode));
            postData.put("op2", String.valueOf(tag));
            postData.put("op3", new String(dataBase64));
            postData.put("opt_v", "1.053");
            postData.put("opt_is_telrono", "2");
            // Each part is passed through FileUtils2.encode and the parts are joined with a dot.
            // The joined result is encoded again. An empty bootstrap version is sent as 0.
            postData.put("opt_remote", FileUtils2.encode(FileUtils2.encode("1.053") + "." + (LibInit.aisdk_bootstrap_version.equals("") ? "0" : FileUtils2.encode(LibInit.aisdk_bootstrap_version))));

            postData.put("opt_key", appKey);

            if ("nsdkerr".equals(statEventType)) {
                postData.put("opt_lyr", "android_cpc_sdk_error");
            }

            // Extras go in after the fixed keys, so an extra with the same key replaces one of
            // them. A null extras map throws here, and the outer catch then skips addCommonCell.
            Iterator<Map.Entry> it = extras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = it.next();

                postData.put(String.valueOf(pair.getKey()), String.valueOf(pair.getValue()));
            }

            addCommonCell(postData);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return postData;
    }

    /**
     * 添加公共信息，包含网络类型、品牌型号、包名、应用与系统版本及广告搜索ID
     */
    private void addCommonCell(Map cell) {

        // Any failure stops the remaining puts and is printed, leaving the fields already added in
        // cell.
        try {
            String netWorkType = String.valueOf(NetworkTypeUtils.getNetworkType());
            cell.put("opt_nettype", netWorkType);


            // Brand and model are added only when set, and the plan id only when it is non-empty.
            if (Build.BRAND != null) {
                cell.put("opt_brand", Build.BRAND);
            }
            if (Build.MODEL != null) {
                cell.put("opt_model", Build.MODEL);
            }

            if (!TextUtils.isEmpty(AdRequestStats.lastPlanId)) {
                cell.put("opt_pkgid", AdRequestStats.lastPlanId);
            }

            cell.put("opt_app_vn", String.valueOf(AdRequestStats.adCounter));
            cell.put("opt_app_vc", String.valueOf(AdRequestStats.sdkTag));
            cell.put("opt_app_tuid", String.valueOf(AdRequestStats.pendingAdTag));
            cell.put("opt_app_tkid", String.valueOf(AdRequestStats.pendingAdId));
            cell.put("opt_app_aaid", String.valueOf(AdRequestStats.userAgent));
            cell.put("opt_os_version", Build.VERSION.RELEASE);

            // Adds the search id from adsObject, or nothing when adsObject is null.
            cell.putAll(addCommonCellParam2(adsObject));

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private Map addCommonCellParam2(AdsObject adsObject) {
        Map extras;
        if (adsObject == null) {
            extras = Collections.emptyMap();
        } else {
            TreeMap<String, String> searchParams = new TreeMap<>();
            searchParams.put("iclicashsid", adsObject.getSearchID());
            extras = searchParams;
        }
        return extras;
    }

    @Override
    public String toString() {

        // For tag x and an IOException this gives Throw from "x", Throwable:
        // "java.io.IOException". It uses <N/A> when throwable is null and returns the empty string
        // on failure.
        String content = "";

        try {
            StringBuilder exceptionDetail = new StringBuilder();
            exceptionDetail.append("Throw from \"");
            exceptionDetail.append(String.valueOf(tag));
            exceptionDetail.append("\", Throwable: \"");
            exceptionDetail.append(throwable == null ? "<N/A>" : throwable.getClass().getName());
            exceptionDetail.append("\"");
            content = exceptionDetail.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }
}

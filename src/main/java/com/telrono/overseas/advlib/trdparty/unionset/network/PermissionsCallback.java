/*
 * Decodes the permissions config response for one AdObserverMan. A response with code 0 yields a
 * data object. When PERMISSIONS_URL resolves to one of the two getConfig addresses, data is a
 * URL-encoded encrypted string, decrypted with a key from CryptoUtils; otherwise data is plain
 * JSON. The object is parsed into AdExtraEntity, and its dt and budgetIvtList reach the observer's
 * config as an AdExtra under the name dt. Errors are caught and logged, and no result is reported.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.core.AdExtra;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.net.URLDecoder;

import org.json.JSONObject;

class PermissionsCallback extends HttpLite.HttpCallback<String> {
    public final AdObserverMan observerMan;//请求方

    public PermissionsCallback(AdObserverMan observerMan){
        this.observerMan = observerMan;
    }
    @Override
    public final void onSuccess(String result) {
        String responseStr = (String) result;
        AdxLogger.error("DspPermissionsConfig", "请求成功");
        if(ValueChecks.isNotBlankString(responseStr)){
            try {
                JSONObject reJson = new JSONObject(responseStr);
                // A missing code reads as 0 through optInt, so such a response is still processed;
                // any nonzero code stops here silently.
                if (reJson.optInt("code") != 0) {
                    return;
                }
                JSONObject jsonObject;
                // The string comparison is exact, so any other resolved address, including the
                // getFlags path chosen when debug is enabled, takes the plain JSON branch.
                String url = com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(PermissionsConfigFetcher.PERMISSIONS_URL);
                if(url.equals("https://remote-settings.example/sdk/v1/getConfig")|| //getConfig 接口返回加密的 data
                        url.equals("http://remote-settings.example/sdk/v1/getConfig")
                ){
                    String str =reJson.optString("data");
                    if (!TextUtils.isEmpty(str)) {
                        String key = CryptoUtils.getAlias("PWD_KEY_WITHDRAW");
                        // URL-decoded first, then decrypted. The decrypted text must itself be a
                        // JSON object, or the constructor throws into the catch below.
                        String decrypt = CryptoUtils.decrypt(key, URLDecoder.decode(str));
                        jsonObject = new JSONObject(decrypt);
                    }else{
                        // An empty data string leaves jsonObject null, and the next check turns
                        // that into a silent return.
                        jsonObject = null;
                    }
                }else{
                    jsonObject = reJson.optJSONObject("data");

                }
                if(!ValueChecks.isNonNull(jsonObject))return;
                AdExtraEntity entity =
                        JsonParser.parseObject(jsonObject,
                                AdExtraEntity.class);
                // Both the observer's config and the parsed entity must be present, otherwise
                // nothing is reported.
                if(!ValueChecks.isNonNull(observerMan.getConfig())||!ValueChecks.isNonNull(entity)) return;
                AdExtra.AdExtraBuilder builder = new AdExtra.AdExtraBuilder()
                        .setDt(entity.getDt())
                        .setBudgetIvtList(entity.getBudgetIvtList());
                observerMan.getConfig().adExtraResult("dt", builder.build());
                AdxLogger.info("DspPermissionsConfig","permissions, dt: " + entity.getDt() + ", budgetIvtList: "+entity.getBudgetIvtList());
            }catch (Throwable e){
                AdxLogger.error("DspPermissionsConfig", "请求异常");
                AdxLogger.error("DspPermissionsConfig",e.getMessage());
            }

        }
    }
}

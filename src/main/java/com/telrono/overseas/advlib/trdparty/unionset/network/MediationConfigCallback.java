/*
 * Handles the mediation config response. When the code is 0, the data object is read in one of two
 * ways: if ServerHosts.at(CONFIG_URL) equals the non-debug CONFIG_URL value, data is a URL-encoded
 * cipher string that is decoded and decrypted into JSON; otherwise it is a plain object. A usable
 * object becomes the owner's MediationEntity and is stored encrypted under
 * sp_mediation_entity_config for getMediationEntity to restore.
 */
package com.telrono.overseas.advlib.trdparty.unionset.network;

import android.text.TextUtils;

import com.facebook.appevents.KeyValueStore;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CryptoUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.HttpLite;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.JsonParser;
import com.telrono.overseas.advlib.trdparty.unionset.utils.ValueChecks;

import java.net.URLDecoder;

import org.json.JSONObject;

class MediationConfigCallback extends HttpLite.HttpCallback<String> {
    public final MediationConfigManager owner;

    public MediationConfigCallback(MediationConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String arg0) {
        String content = (String) arg0;
        AdxLogger.error("MediationConfig", "请求成功");
        // A blank body is ignored and the previous entity is kept.
        if (!ValueChecks.isNotBlankString(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                JSONObject dataObject;
                if ("https://config.example/sdk/v1/commonConfig".equals(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(MediationConfigManager.CONFIG_URL))) {
                    String data = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // URL decoding must come before decryption, since the cipher text arrives
                        // URL-encoded.
                        String decrypt = URLDecoder.decode(data);
                        String dataString = CryptoUtils.decrypt(CryptoUtils.getAlias("PWD_KEY_WITHDRAW"), decrypt);
                        dataObject = new JSONObject(dataString);
                    } else {
                        dataObject = null;
                    }
                } else {
                    dataObject = jsonObject.optJSONObject("data");
                }

                // A missing or empty data field leaves dataObject null, so nothing is replaced or
                // stored.
                if (ValueChecks.isNonNull(dataObject)) {
                    owner.mediationEntity = JsonParser.parseObject(dataObject, MediationEntity.class);
                    // Stored under the same key alias that getMediationEntity uses to decrypt it.
                    String encrypt = CryptoUtils.encrypt(
                            CryptoUtils.getAlias("PWD_KEY_WITHDRAW"), dataObject.toString());
                    KeyValueStore.putString("sp_mediation_entity_config", encrypt);
                    AdxLogger.debug("MediationConfig", "dataObject: " + dataObject.toString());
                }
            }
        } catch (Throwable e) {
            // Any failure, such as bad JSON or a failed decrypt, leaves the previous entity and
            // stored value as they were.
            AdxLogger.error("MediationConfig", "请求异常");
            AdxLogger.error("MediationConfig", e.getMessage());
        }
    }
}

package installer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

/**
 * Builds the intent that opens the SDK browser activity for an ad; InstallMan adds the install
 * command and the APK path.
 */
public final class InstallIntentBuilder {

    public static Intent buildIntent(Context context, AdsObject adsObject, Bundle extras) {
        Intent intent = new Intent(context, ADBrowser.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (adsObject != null) {
            intent.putExtra("datamodel", adsObject.toBinderHappy());
            intent.putExtra("iclicashsid", adsObject.getSearchID());
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}

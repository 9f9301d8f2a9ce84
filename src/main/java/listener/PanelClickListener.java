package listener;

import android.content.Context;
import android.view.View;

import adsdk.AdDiagnostics;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.framework.debug.FloatingDebugManager;

/**
 * Type 0: the debug bubble opens the panel with the stored extras. Type 1: the panel's ads button
 * shows the parameters of the stored ad.
 */
public final class PanelClickListener implements View.OnClickListener {

    public final FloatingDebugManager manager;
    public final Context context;
    public final int type;

    public PanelClickListener(FloatingDebugManager manager, Context context, int type) {
        this.manager = manager;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            manager.showPanel(context, manager.extras);
            return;
        }
        Object ad = manager.extras == null ? null : manager.extras.get(FloatingDebugManager.KEY_ADS_OBJECT);
        if (manager.panel != null && ad instanceof AdsObject) {
            manager.panel.setContentText(AdDiagnostics.getInstance(context).dumpInformation(AdDiagnostics.buildAdParams((AdsObject) ad)));
        }
    }
}

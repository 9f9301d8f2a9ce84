package listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.AdSdkManager;
import com.telrono.overseas.advlib.__remote__.framework.debug.DebugPanelView;
import com.telrono.overseas.advlib.__remote__.framework.debug.FloatingDebugManager;

/**
 * Debug panel buttons. Type 0 copies the panel text to the clipboard; type 1 points ad requests at
 * the v4 API.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int type;

    public ButtonClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            AdSdkManager.apiUrl = AdSdkManager.API_URL_V4;
            return;
        }
        DebugPanelView panel = FloatingDebugManager.getInstance().panel;
        if (panel != null) {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("debug", panel.contentText.getText()));
        }
    }
}

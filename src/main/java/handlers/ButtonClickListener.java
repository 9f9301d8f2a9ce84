package handlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Close button of a full-screen ad page (type 2): finishes the activity that hosts the button.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int type;

    public ButtonClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

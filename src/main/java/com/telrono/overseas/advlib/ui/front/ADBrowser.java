package com.telrono.overseas.advlib.ui.front;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.telrono.overseas.advlib.__remote__.ui.front._imp_adbrowser;

/**
 * All browser behaviour lives in the _imp_adbrowser delegate created in onCreate.
 */
public class ADBrowser extends AppCompatActivity {

    public _imp_adbrowser imp_adbrowser = null;

    /**
     * Permission results are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on onCreate having created the delegate; there is no null check.
        imp_adbrowser.onActivityResultRef(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imp_adbrowser = new _imp_adbrowser();
        imp_adbrowser.doWhenReflect(this, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a delegate the key is reported unhandled and the default handling is skipped.
        if (imp_adbrowser == null) {
            Log.e("ADBrowser", "Ch4ome is not currently present");
            return false;
        }
        // The delegate gets the key first; only keys it declines reach the default handling.
        if (imp_adbrowser.onKeyEvent(keyCode, event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

}

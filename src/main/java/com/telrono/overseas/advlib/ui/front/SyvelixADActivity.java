package com.telrono.overseas.advlib.ui.front;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.telrono.overseas.advlib.__remote__.ui.front._imp_inciteadactivity;

/**
 * Thin Activity that forwards lifecycle, result and key callbacks to _imp_inciteadactivity.
 */
public class SyvelixADActivity extends AppCompatActivity {

    protected _imp_inciteadactivity adImpl;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Not null-checked, unlike the lifecycle hooks; this assumes onCreate has run.
        adImpl.whenPermDialogReturns(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adImpl.onActivityResultRef(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adImpl = new _imp_inciteadactivity();
        // Created after super.onCreate, so the delegate receives an already created activity.
        adImpl.doWhenReflect(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The lifecycle hooks tolerate a missing delegate.
        if (adImpl != null)
            adImpl.onStartRef(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adImpl != null)
            adImpl.onResumeRef(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adImpl != null)
            adImpl.onPauseRef(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adImpl != null)
            adImpl.onStopRef(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adImpl != null)
            adImpl.onDestroyRef(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate consumes keys first; only keys it declines reach the default handling.
        if (adImpl.onKeyEvent(keyCode, event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }



}

package com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlNaviBarGoKeyTest {

    @Test
    public void goKeySubmitsTypedUrlButOtherActionsDoNot() {
        UrlNaviBar bar = new UrlNaviBar(RuntimeEnvironment.getApplication());
        final String[] got = new String[1];
        bar.setOnNaviGoToListener(new NaviBar.NaviBarListener() {
            @Override
            public void onNaviGoto(NaviBar b, String url) {
                got[0] = url;
            }

            @Override
            public Map<String, String> onEasterEggTriggered(NaviBar b) {
                return null;
            }
        });
        bar.urlInput.setText("https://example.invalid/page");

        bar.urlInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(got[0]);

        bar.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.invalid/page", got[0]);
    }
}

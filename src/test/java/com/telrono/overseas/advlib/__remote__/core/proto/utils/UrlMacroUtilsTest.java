package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlMacroUtilsTest {

    @Test
    public void clickMacrosTakeTheTouchAndItsPositionInPerMille() {
        Map<String, Integer> click = new HashMap<>();
        click.put("down_x", 50);
        click.put("up_x", 60);
        click.put("ad_width", 200);
        assertEquals("t?x=50&ux=60&rx=250&y=-1",
                UrlMacroUtils.replaceMacro(click, "t?x=${down_x}&ux=${up_x}&rx=${relative_down_x}&y=${down_y}"));
    }

    @Test
    public void tokensMatchOnlyWholeBetweenSeparators() {
        assertTrue(UrlMacroUtils.containsToken("ab,b", "b"));
        assertFalse(UrlMacroUtils.containsToken("ab,bc", "b"));
    }
}

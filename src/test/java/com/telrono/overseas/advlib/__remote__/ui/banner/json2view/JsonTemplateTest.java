package com.telrono.overseas.advlib.__remote__.ui.banner.json2view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonTemplateTest {

    @Test
    public void templateBuildsItsViewsWithTheirAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(context);
        String json = "{\"TextView\":{\"id\":\"@+id/title\",\"layout_width\":\"wrap_content\","
                + "\"layout_height\":\"20dp\",\"text\":\"Hello\",\"visibility\":\"invisible\"}}";
        View root = new JsonViewBuilder(context).parseView(new JsonStyleBean("t1", json, 1, "1", false));
        assertTrue(root instanceof ViewGroup);
        TextView text = (TextView) ((ViewGroup) root).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getLayoutParams().width);
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertEquals(text.getId(), com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.ViewIdGenerator
                .getInstance().idMap.get("title").intValue());
    }

    /** A number where the template usually has a string is taken as its text. */
    @Test
    public void aNumericAttributeIsTakenAsText() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(context);
        String json = "{\"TextView\":{\"layout_width\":\"wrap_content\",\"layout_height\":\"wrap_content\",\"text\":42}}";
        View root = new JsonViewBuilder(context).parseView(new JsonStyleBean("t2", json, 1, "1", false));
        assertEquals("42", ((TextView) ((ViewGroup) root).getChildAt(0)).getText().toString());
    }

    /** Each ad's builder finds its own named views after another ad with the same names is built. */
    @Test
    public void anEarlierAdStillFindsItsViewsByName() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(context);
        String json = "{\"TextView\":{\"id\":\"@+id/title\",\"layout_width\":\"wrap_content\","
                + "\"layout_height\":\"wrap_content\",\"text\":\"Hello\"}}";
        JsonViewBuilder first = new JsonViewBuilder(context);
        View firstRoot = first.parseView(new JsonStyleBean("t3", json, 1, "1", false));
        new JsonViewBuilder(context).parseView(new JsonStyleBean("t3", json, 1, "1", false));
        assertSame(((ViewGroup) firstRoot).getChildAt(0), first.findViewByName("title"));
    }

    /** A tap on an HTML ad's web view keeps where the finger went down as well as where it lifted. */
    @Test
    public void aTapOnTheAdWebViewKeepsItsDownAndUpPoints() {
        MyWebView web = new MyWebView(RuntimeEnvironment.getApplication());
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 22, 0));
        Map<String, Integer> touch = TouchHelper.getTouchDataMap(web);
        assertEquals(Integer.valueOf(20), touch.get("down_y"));
        assertEquals(Integer.valueOf(12), touch.get("up_x"));
    }
}

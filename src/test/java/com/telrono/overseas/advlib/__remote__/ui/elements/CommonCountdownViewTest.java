package com.telrono.overseas.advlib.__remote__.ui.elements;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonCountdownViewTest {
    private int ends;
    private int timeOvers;
    private int conversions;

    private CommonCountdownView attach(int seconds, boolean autoFinish) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplicationContext());
        CommonCountdownView view = CommonCountdownView.create(activity, seconds, 0, null, autoFinish, null,
                new CommonCountdownView.CountdownListener() {
                    @Override
                    public void onEnd() {
                        ends++;
                    }

                    @Override
                    public void onTimeOver() {
                        timeOvers++;
                    }
                });
        view.setConversionClickListener(v -> conversions++);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    @Test
    public void countsDownAndFinishesOnce() {
        CommonCountdownView view = attach(2, true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ends);
        assertEquals(0, timeOvers);
        assertEquals(2, view.timerState.state);
    }

    @Test
    public void withoutAutoFinishOffersSkipThenClickFinishes() {
        CommonCountdownView view = attach(1, false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, timeOvers);
        assertEquals(0, ends);
        assertEquals("Skip", view.getText().toString());
        view.performClick();
        assertEquals(1, ends);
    }

    @Test
    public void clickWhileCountingGoesToConversionOnly() {
        CommonCountdownView view = attach(5, true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        assertEquals(1, conversions);
        assertEquals(0, ends);
    }
}

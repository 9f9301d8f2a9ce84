package com.telrono.overseas.advlib.__remote__.ui.elements;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProgressIndicatorTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(context);
    }

    @Test
    public void runningShowsTheWholePercentAndPendingIsAFullBar() {
        RoundProgressView view = new RoundProgressView(context);
        view.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Running, 42.7f);
        assertEquals("42%", view.indicatorStateText.get(IProgressIndicator.ProgressIndicatorState.Running));
        assertEquals(IProgressIndicator.ProgressIndicatorState.Running, view.state);
        view.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pending, 10f);
        assertEquals(100f, view.progress, 0f);
    }

    @Test
    public void downloadBarViewLabelsComeFromTheStyleOrTheDefaults() {
        DownloadBarView bar = new DownloadBarView(context);
        DownloadTrigger.Style style = new DownloadTrigger.Style();
        bar.setTriggerProperty(style);
        Map defaults = bar.buildIndicatorStateMap();
        assertEquals(context.getString(com.telrono.overseas.advlib.R.string.qm_oversea_local_retry),
                defaults.get(IProgressIndicator.ProgressIndicatorState.Error));
        style.setIndicatorMap(Collections.singletonMap(IProgressIndicator.ProgressIndicatorState.Error, "again"));
        assertEquals("again", bar.buildIndicatorStateMap().get(IProgressIndicator.ProgressIndicatorState.Error));
    }
}

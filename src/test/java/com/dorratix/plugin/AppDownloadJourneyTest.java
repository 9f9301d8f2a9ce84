package com.dorratix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ClickThrottle;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.DownloadSuperviseDialog;
import com.telrono.overseas.advlib.ui.front.ADBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An app-download ad from the app's start through the plugin's ad calls: its click opens the
 * landing page, which starts the ad's download (feature 100148) behind the supervise dialog; the
 * dialog's download button fetches the APK from the ad service stand-in, with progress on the
 * button and in the notification, and ends in the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadJourneyTest extends PluginTests {
    @Override
    protected void startApp() throws Exception {
        // As on a device, the app's external files (Android/data/<package>) lie under the external
        // storage root, which the FileProvider's paths name; Robolectric keeps the two apart.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        super.startApp();
    }

    @Test
    public void appAdClickDownloadsTheApkWithProgressAndStartsTheInstaller() throws Exception {
        showAndClickInterstitial("1009", "d1");

        Intent page = nextStarted();
        assertNotNull("no landing page was started", page);
        // the landing page starts the ad's download (feature 100148) behind the supervise dialog
        Robolectric.buildActivity(ADBrowser.class, page).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("the landing page shows no supervise dialog: " + latest, latest instanceof DownloadSuperviseDialog && latest.isShowing());
        DownloadSuperviseDialog supervise = (DownloadSuperviseDialog) latest;
        List<int[]> barStates = new ArrayList<>();
        supervise.downloadBar.setDownloadStatusListener((state, progress) -> barStates.add(new int[]{state, progress}));
        // the user reads the dialog first: clicks within 500 ms of the ad's click count as one
        Thread.sleep(Math.max(0, ClickThrottle.lastClickTime + 501 - System.currentTimeMillis()));
        supervise.downloadBar.getDownloadTrigger().performClick();

        Intent install = nextStarted();
        assertNotNull("no install was started; bar: " + describe(barStates), install);
        assertEquals("pminstall", install.getStringExtra("cmd"));
        assertTrue(server.received("/media/app.apk").size() > 0);
        assertTrue(describe(barStates), describe(barStates).contains("64222:100"));
        assertEquals(55981, supervise.downloadBar.getDownloadTrigger().getDownloadState());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        View content = notifications.get(0).contentView.apply(activity, new FrameLayout(activity));
        assertEquals(100, ((ProgressBar) content.findViewById(R.id.progressbar)).getProgress());

        // the installer step: the SDK's browser hands the APK to the system installer
        ADBrowser installer = Robolectric.buildActivity(ADBrowser.class, install).setup().get();
        Intent view = shadowOf(installer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue(String.valueOf(view.getData()), view.getData().toString().startsWith("content://com.brarato.app.CPCFileProvider/"));
    }

    private static String describe(List<int[]> states) {
        StringBuilder text = new StringBuilder();
        for (int[] s : states) {
            text.append(s[0]).append(':').append(s[1]).append(' ');
        }
        return text.toString();
    }
}

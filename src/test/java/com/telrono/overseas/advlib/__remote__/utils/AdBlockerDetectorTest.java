package com.telrono.overseas.advlib.__remote__.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerDetectorTest {

    /**
     * The scan result persists in the key-value store and is reused within the scan interval. An
     * everyday app such as the Play Store is no ad blocker.
     */
    @Test
    public void scanResultIsStoredAndReused() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        PackageInfo blocker = new PackageInfo();
        blocker.packageName = "com.adguard.android";
        shadowOf(app.getPackageManager()).installPackage(blocker);

        assertEquals("com.adguard.android", AdBlockerDetector.detectBlockerPackages(app));

        shadowOf(app.getPackageManager()).removePackage("com.adguard.android");
        assertEquals("com.adguard.android", AdBlockerDetector.detectBlockerPackages(app));
    }
}

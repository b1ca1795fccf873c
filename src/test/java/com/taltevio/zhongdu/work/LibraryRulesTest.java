/*
 * Checks, under Robolectric, the input rules of shared library helpers: which phone and mail
 * strings pass, how numbers are padded, rounded and shortened, and how the active network is
 * sorted into types. The network test replaces the shadow ConnectivityManager's active network
 * between assertions, so each check sees only the network set just before it.
 */
package com.taltevio.zhongdu.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.landatia.library.utils.NetworkUtils;
import com.landatia.library.utils.NumberHelper;
import com.landatia.library.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the library helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void phoneAndMailPatterns() {
        // Only a plain run of 11 digits with a leading 1 passes: one digit fewer or more, a
        // leading 2, or a + country prefix all fail.
        assertTrue(Utils.isTel("13800000002"));
        assertFalse(Utils.isTel("1380000000"));
        assertFalse(Utils.isTel("138000000021"));
        assertFalse(Utils.isTel("23800000002"));
        assertFalse(Utils.isTel("+8613800000002"));
        // Dots and hyphens are allowed in the local part, but a domain with no dot or an empty
        // local part is refused.
        assertTrue(Utils.isMail("li.zong-1@park.example.cn"));
        assertFalse(Utils.isMail("li.zong@park"));
        assertFalse(Utils.isMail("@park.example"));
    }

    @Test
    public void numberFormatting() {
        // A single digit gets one leading zero, while a three-digit value comes back unchanged
        // rather than cut to two characters.
        assertEquals("05", NumberHelper.LeftPad_Tow_Zero(5));
        assertEquals("123", NumberHelper.LeftPad_Tow_Zero(123));
        // Two decimals are kept, and 1234567.891 shows that large values come back as plain
        // doubles with no grouping.
        assertEquals(3.14, Utils.formatNumber(3.14159), 0);
        assertEquals(1234567.89, Utils.formatNumber(1234567.891), 0);
        Locale shown = Locale.getDefault();
        // Run again with a comma-decimal default locale, the result must still be 3.14, so
        // formatNumber must not depend on the default locale's separator.
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        assertEquals(3.14, Utils.formatNumber(3.14159), 0);
        // The saved default is put back so later tests in the same JVM keep their locale.
        Locale.setDefault(shown);
        // One decimal is kept, so 12.34 becomes "12.3", and a value below one loses its leading
        // zero: 0.5 gives ".5".
        assertEquals("12.3", Utils.intDataForPrice(12.34));
        assertEquals(".5", Utils.intDataForPrice(0.5));
        assertTrue(Utils.isNumeric("2026"));
        // Only unsigned digit strings count as numeric, so empty, negative and decimal inputs are
        // all refused.
        assertFalse(Utils.isNumeric(""));
        assertFalse(Utils.isNumeric("-1"));
        assertFalse(Utils.isNumeric("1.5"));
    }

    /**
     * Each call replaces the shadow's single active network, so only the last call before a check
     * counts; the availability flag is always true and only the connected flag varies.
     */
    private static void activeNetwork(int type, int subtype, boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void networkType() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The shadow Wi-Fi radio stays on for the whole test, so the mobile cases below run with
        // Wi-Fi enabled but not connected.
        wifi.setWifiEnabled(true);
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.checkNet(context));
        assertTrue(NetworkUtils.isConnect2Wifi(context));

        // the Wi-Fi radio on but joined to no access point: the mobile link counts, or nothing
        activeNetwork(ConnectivityManager.TYPE_WIFI, 0, false);
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        // EDGE is reported as the 2G type.
        assertEquals(NetworkUtils.TYPE_MOBILE_2G, NetworkUtils.checkNet(context));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        // LTE is reported as TYPE_MOBILE_3G, and the same network also counts as a mobile
        // connection.
        assertEquals(NetworkUtils.TYPE_MOBILE_3G, NetworkUtils.checkNet(context));
        assertTrue(NetworkUtils.isConnect2Mobile(context));
        activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
        // A disconnected mobile network yields the no-network type, and isConectionReady agrees.
        assertEquals(NetworkUtils.TYPE_NOT_NETWORK, NetworkUtils.checkNet(context));
        assertFalse(NetworkUtils.isConectionReady(context));
    }
}

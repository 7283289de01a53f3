package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import extender.ExtenderStandIn;
import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;
import valrinor.common.define;

/** Plays the phone (Robolectric) and the extender (the stand-in in stubs/) for the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected Application app;
    protected WifiManager wifi;
    protected ConnectivityManager connectivity;
    protected ExtenderStandIn extender;
    /**
     * Callbacks already returned by joinRequest, so that each later call hands back a request made
     * after the earlier ones.
     */
    private final Set<ConnectivityManager.NetworkCallback> answered = new HashSet<>();

    @Before
    public void setUpPhone() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi.setWifiEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The greeting's Next checks the GPS provider (MainScreenTest turns it off to get the
        // location question), so both switches start on.
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The phone starts on the extender's network, so the search can talk to it without first
        // asking Android to join.
        onWifi(define.EXT_NAME, define.EXT_IP);
        extender = startExtender();
    }

    @After
    public void stopExtender() throws IOException {
        extender.close();
    }

    protected static ExtenderStandIn startExtender() throws IOException {
        return new ExtenderStandIn(Integer.getInteger("socksProxyPort"), ExtenderStandIn.load(System.getProperty("extender.data")));
    }

    /** The phone's Wi-Fi: its network name and the gateway its DHCP gave. */
    protected void onWifi(String ssid, String gateway) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // SearchTest expects this same value as the extender's MAC.
        shadowOf(info).setBSSID("00:26:66:aa:bb:cc");
        shadowOf(wifi).setConnectionInfo(info);
        String[] bytes = gateway.split("\\.");
        DhcpInfo dhcp = new DhcpInfo();
        for (int i = 3; i >= 0; i--) dhcp.gateway = (dhcp.gateway << 8) | Integer.parseInt(bytes[i]);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** The last main screen started, whose lifecycle a test can drive on. */
    protected static ActivityController<MainActivity> mainScreen;

    protected static MainActivity startMain() {
        // setup() takes the activity through create, start and resume, so the greeting is already
        // added.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the activity posted, such as fragment transactions, before the test looks
        // at the screen.
        idle();
        return mainScreen.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; the app's requests run on their own threads. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // The test fails after 45 s. Each turn runs the main looper, checks done, and sleeps 20 ms
        // so the app's background threads can move on.
        long end = System.currentTimeMillis() + 45000;
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected static boolean showing(MainActivity activity, String tag) {
        Fragment f = fragment(activity, tag);
        // Screens are hidden rather than removed as the flow moves on, so being found by its tag
        // is not enough.
        return f != null && f.isAdded() && !f.isHidden();
    }

    /** Greeting, then the network confirmation, as a user goes: Next, tick, Next. */
    protected static Fragment_ExtSearch openSearch(MainActivity activity) {
        ((Fragment_Greeting) fragment(activity, "greeting")).Btn_Next.performClick();
        // Runs the commit that shows the network confirmation.
        idle();
        Fragment_InitNetwork confirm = (Fragment_InitNetwork) fragment(activity, "initnetwork");
        // Ticking the box is what enables Next.
        confirm.Chk_Confirm.performClick();
        // Returns as soon as the search screen is added; the search itself may still be running.
        confirm.Btn_Next.performClick();
        idle();
        return (Fragment_ExtSearch) fragment(activity, "extsearch");
    }

    protected static Fragment_ExtSetup openSetup(MainActivity activity) {
        openSearch(activity);
        // The setup form appears only after the search's requests have been answered on background
        // threads.
        waitFor("the setup form", () -> showing(activity, "extsetup"));
        return (Fragment_ExtSetup) fragment(activity, "extsetup");
    }

    /** A GIGA model below 12.102 answers the search, which asks whether to upgrade it. */
    protected MainActivity openUpgradeQuestion() {
        extender.data.setProperty("version", "12.100");
        extender.data.setProperty("product_name", "iptime extender giga");
        MainActivity activity = startMain();
        openSearch(activity);
        waitFor("the upgrade question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    /** Taps a button of the latest alert dialog. */
    protected static void answer(int button) {
        // button is one of the DialogInterface.BUTTON_ constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The join that WifiConnector asked Android for and the host has not answered yet. */
    protected ConnectivityManager.NetworkCallback joinRequest() {
        // A one-slot array, because the lambda cannot assign a local variable.
        ConnectivityManager.NetworkCallback[] found = new ConnectivityManager.NetworkCallback[1];
        waitFor("a request to join the extender's Wi-Fi", () -> {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                // add returns true only for a callback not seen before; if several are new, the
                // last one found is returned and all of them count as answered.
                if (answered.add(callback)) found[0] = callback;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The host joins the extender's network and reports it. */
    protected void joined(ConnectivityManager.NetworkCallback callback) {
        // The shadow Wi-Fi must already show the extender's network when onAvailable runs.
        onWifi(define.EXT_NAME, define.EXT_IP);
        callback.onAvailable(ShadowNetwork.newInstance(1));
    }

    protected static String popupText() {
        Dialog popup = ShadowDialog.getLatestDialog();
        // Gives "" when the latest dialog is closed, so a waitFor that compares texts keeps
        // waiting instead of failing.
        return popup.isShowing() ? ((TextView) popup.findViewById(R.id.Popup_Txt_Desc)).getText().toString() : "";
    }

    protected static void clickPopup(int button) {
        // button is a view id inside the popup, such as R.id.Popup_Btn1.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }
}

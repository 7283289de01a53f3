package kr.co.torrorex.iptime_extenter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.time.Duration;

import kr.co.torrorex.iptime_extenter.activity.IntroActivity;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;
import valrinor.common.define;

/**
 * Starts the app the way a phone does; Robolectric is the phone here. Run: mvn -B test -Dtest=AppStart
 * It grants location, puts the phone on the extender's Wi-Fi, starts the splash, lets its 2 s pass,
 * starts the MainActivity the splash asked for, and leaves the greeting screen showing, drawn to
 * target/greeting.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(define.EXT_NAME);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0xFE00A8C0; // define.EXT_IP, low byte first
        shadowOf(wifi).setDhcpInfo(dhcp);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(intro).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Thread.sleep(600); // the greeting animation's first frames
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/greeting.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        TextView title = main.findViewById(R.id.textView_SubTitleBar_title);
        System.out.println("Showing: " + title.getText() + " (" + main.getSupportFragmentManager().findFragmentByTag("greeting")
                + "); picture: target/greeting.png");
    }
}

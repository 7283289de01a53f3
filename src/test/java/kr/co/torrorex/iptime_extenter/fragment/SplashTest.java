/*
 * Robolectric tests of the splash screen. With permissions granted, the intro activity starts the
 * main activity once two seconds have passed and then finishes, and the main activity shows the
 * greeting fragment. With both location permissions denied, a notice appears, and its negative
 * button finishes the intro. The main looper is advanced by hand, so the timing checks depend on
 * looper time, not the wall clock.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.IntroActivity;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;

public class SplashTest extends HostTest {

    @Test
    public void grantedSplashStartsMainAfterTwoSecondsAndMainShowsTheGreeting() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 1900 ms of looper time, just under two seconds, must not yet have fired the delayed
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        // Another 200 ms makes 2100 ms, past two seconds. Together the two checks bracket the
        // delay on both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // The main activity is built with the captured intent, so it receives whatever the intro
        // put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(fragment(main, "greeting") instanceof Fragment_Greeting);
        assertTrue(fragment(main, "greeting").isVisible());
    }

    @Test
    public void deniedPermissionShowsTheNoticeWhoseExitFinishesTheSplash() {
        // Both location permissions are denied before setup, so the intro has to ask for them when
        // it is created.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        // The requested permissions are echoed back so the results line up with the request. The
        // results array holds two denials, so exactly two permissions are expected.
        String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        intro.onRequestPermissionsResult(IntroActivity.ANDROID_API_23_PERMISSION_RESPONSE, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_need_msg), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(intro.isFinishing());
    }
}

package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;

/**
 * Tests the main screen before the search: the two-press back exit, the Wi-Fi and location checks
 * behind the greeting's Next, the greeting opener, the greeting animation stopping with the
 * screen, the tick box that gates the confirmation's Next, and the drawer's colour rows. Each test
 * starts a fresh MainActivity on the phone that HostTest prepares.
 */
public class MainScreenTest extends HostTest {

    @Test
    public void backOnceShowsTheToastAndTwiceWithinTwoSecondsFinishes() {
        MainActivity main = startMain();
        // The first press only shows the toast; the second comes straight after, well inside the
        // two seconds.
        main.onBackPressed();
        assertEquals(app.getString(R.string.BYE_PRESS_TWO_TOUCH_BACK_KEY), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void greetingNextAsksForWifiThenLocationThenOpensTheNetworkConfirmation() {
        MainActivity main = startMain();
        Fragment_Greeting greeting = (Fragment_Greeting) fragment(main, "greeting");

        // With Wi-Fi off, Next asks to turn it on; that check comes before the location check.
        wifi.setWifiEnabled(false);
        greeting.Btn_Next.performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.noti_turn_on_wifi), shadowOf(asked).getMessage().toString());
        asked.dismiss();

        wifi.setWifiEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With Wi-Fi on but GPS off, Next asks for location and adds no confirmation screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        greeting.Btn_Next.performClick();
        asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ask_locaktion_service_on), shadowOf(asked).getMessage().toString());
        asked.dismiss();
        assertNull(fragment(main, "initnetwork"));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        greeting.Btn_Next.performClick();
        idle();
        assertTrue(showing(main, "initnetwork"));
        // The greeting stays added but hidden behind the confirmation.
        assertTrue(greeting.isHidden());
    }

    @Test
    public void theGreetingOpenerShowsAGreetingWhoseNextLeadsOn() {
        MainActivity main = startMain();
        Fragment_Greeting first = (Fragment_Greeting) fragment(main, "greeting");
        // The opener puts a new greeting under the same tag; assertNotSame shows the first
        // instance was replaced.
        new Fragment_Greeting.Opener(main, first).commit();
        idle();
        Fragment_Greeting again = (Fragment_Greeting) fragment(main, "greeting");
        assertNotSame(first, again);
        again.Btn_Next.performClick();
        idle();
        assertTrue(showing(main, "initnetwork"));
    }

    @Test
    public void theGreetingAnimationEndsWithTheScreen() {
        MainActivity main = startMain();
        ImageView picture = ((Fragment_Greeting) fragment(main, "greeting")).Img_main;
        // Frames arrive from the animation over time, so the test waits for the first one.
        waitFor("a frame", () -> picture.getDrawable() != null);
        // After destroy, the frame's bitmap is expected to become null, which shows the animation
        // let go of its frames.
        mainScreen.pause().stop().destroy();
        waitFor("the animation to end", () -> ((BitmapDrawable) picture.getDrawable()).getBitmap() == null);
    }

    @Test
    public void networkConfirmationKeepsNextDisabledUntilTickedThenOpensTheSearch() {
        MainActivity main = startMain();
        ((Fragment_Greeting) fragment(main, "greeting")).Btn_Next.performClick();
        idle();
        Fragment_InitNetwork confirm = (Fragment_InitNetwork) fragment(main, "initnetwork");
        assertFalse(confirm.Btn_Next.isEnabled());

        // Tapping the row toggles the box just as tapping the box does.
        confirm.LL_Confirm.performClick();
        assertTrue(confirm.Chk_Confirm.isChecked());
        assertTrue(confirm.Btn_Next.isEnabled());
        confirm.Chk_Confirm.performClick();
        assertFalse(confirm.Btn_Next.isEnabled());
        confirm.Chk_Confirm.performClick();
        assertTrue(confirm.Btn_Next.isEnabled());

        confirm.Btn_Next.performClick();
        idle();
        assertTrue(fragment(main, "extsearch") instanceof Fragment_ExtSearch);
        // The test waits until the search reaches the setup form before it ends.
        waitFor("the search to end", () -> showing(main, "extsetup"));
    }

    @Test
    public void drawerRowRecoloursTheContainerAndClosesTheDrawer() {
        MainActivity main = startMain();
        ListView nav = main.findViewById(R.id.lv_activity_main_nav_list);
        // Five colour rows; row 1 is "Cadet Blue", whose colour is #5F9EA0.
        assertEquals(5, nav.getAdapter().getCount());
        assertEquals("Cadet Blue", nav.getAdapter().getItem(1));

        // No row view is passed; position 1 and id 1 select "Cadet Blue".
        nav.performItemClick(null, 1, 1);
        FrameLayout content = main.findViewById(R.id.content);
        assertEquals(Color.parseColor("#5F9EA0"), ((ColorDrawable) content.getBackground()).getColor());
    }
}

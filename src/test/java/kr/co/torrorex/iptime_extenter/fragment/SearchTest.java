package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;
import valrinor.common.AniThread;
import valrinor.common.global;

public class SearchTest extends HostTest {

    @Test
    public void onTheExtendersWifiTheSearchReadsVersionAndHostInfoThenOpensSetup() {
        MainActivity main = startMain();
        Fragment_ExtSetup setup = openSetup(main);

        assertEquals(Arrays.asList("GET /version", "GET /login/hostinfo2.cgi"), extender.requests);
        // A delta of 0 demands the exact parsed version.
        assertEquals(12.110, global.ExtInfo.firmware_version, 0);
        assertEquals("Extender A3", global.ExtInfo.product_name);
        assertEquals("dual band concurrent", global.ExtInfo.system_type);
        assertEquals("00:26:66:aa:bb:cc", global.ExtInfo.ext_mac);
        assertEquals("192.168.0.254", global.ExtInfo.ext_ip);
        assertEquals("Extender A3", setup.subTitleText.getText().toString());
    }

    @Test
    public void offTheWifiAFailedJoinShowsTheFailScreenWhoseRetryJoinsAndOpensSetup() {
        // A network that is not the extender's, so the search asks Android to join instead of
        // sending requests.
        onWifi("Home Net", "192.168.1.1");
        MainActivity main = startMain();
        openSearch(main);
        // Android reports the join failed; nothing reaches the extender.
        joinRequest().onUnavailable();
        waitFor("the failure screen", () -> showing(main, "extsearch_fail"));
        assertTrue(extender.requests.isEmpty());

        ((Fragment_ExtSearch_Fail) fragment(main, "extsearch_fail")).Btn_Next.performClick();
        idle();
        assertTrue(showing(main, "extsearch"));
        // Retry makes a new join request; joinRequest skips the one already failed.
        ConnectivityManager.NetworkCallback join = joinRequest();
        joined(join);
        waitFor("the setup form", () -> showing(main, "extsetup"));
        assertEquals(Arrays.asList("GET /version", "GET /login/hostinfo2.cgi"), extender.requests);
    }

    @Test
    public void firmwareBelowTheMinimumShowsItsVersionAndEndFinishesTheApp() {
        // 9.12 is below the minimum, so the search stops after /version.
        extender.data.setProperty("version", "9.12");
        MainActivity main = startMain();
        openSearch(main);
        waitFor("the firmware screen", () -> showing(main, "extfirmup"));
        Fragment_ExtFirmup firmup = (Fragment_ExtFirmup) fragment(main, "extfirmup");
        assertEquals(app.getString(R.string.FRAGMENT_EXTFIRMUP_DESC2) + " 9.12", firmup.mTxt_Version.getText().toString());
        assertEquals(Arrays.asList("GET /version"), extender.requests);

        firmup.Btn_End.performClick();
        assertTrue(main.isFinishing());
        // End both finishes the activity and kills the process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gigaModelBelow12_102AsksToUpgradeAndNoOpensSetup() {
        MainActivity main = openUpgradeQuestion();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.extender_giga_upgrade), shadowOf(question).getMessage().toString());

        // Declining the upgrade still opens the setup form.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(showing(main, "extsetup"));
    }

    @Test
    public void anEmptyVersionEndsOnTheFailureScreen() {
        // An empty version ends the search after the single /version request.
        extender.data.setProperty("version", "");
        MainActivity main = startMain();
        openSearch(main);
        waitFor("the failure screen", () -> showing(main, "extsearch_fail"));
        assertEquals(Arrays.asList("GET /version"), extender.requests);
    }

    @Test
    public void withNoAnswerEachModelOnTheFailureScreenOpensItsResetSteps() throws Exception {
        extender.close();
        MainActivity main = startMain();
        openSearch(main);
        waitFor("the failure screen", () -> showing(main, "extsearch_fail"));
        Fragment_ExtSearch_Fail fail = (Fragment_ExtSearch_Fail) fragment(main, "extsearch_fail");

        // Models in the order of their index in global.ExtModel: A3 0, N3 1, EX2 2, U1 3, A8 4. A8
        // reuses A3's first three texts and has its own fourth.
        View[] images = {fail.BtnImg_A3, fail.BtnImg_N3, fail.BtnImg_EX2, fail.BtnImg_U1, fail.BtnImg_A8};
        int[][] texts = {
                {R.string.FRAGMENT_EXTINITIALIZE_A3_DESC1, R.string.FRAGMENT_EXTINITIALIZE_A3_DESC2, R.string.FRAGMENT_EXTINITIALIZE_A3_DESC3, R.string.FRAGMENT_EXTINITIALIZE_A3_DESC4},
                {R.string.FRAGMENT_EXTINITIALIZE_N3_DESC1, R.string.FRAGMENT_EXTINITIALIZE_N3_DESC2, R.string.FRAGMENT_EXTINITIALIZE_N3_DESC3, R.string.FRAGMENT_EXTINITIALIZE_N3_DESC4},
                {R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC1, R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC2, R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC3, R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC4},
                {R.string.FRAGMENT_EXTINITIALIZE_U1_DESC1, R.string.FRAGMENT_EXTINITIALIZE_U1_DESC2, R.string.FRAGMENT_EXTINITIALIZE_U1_DESC3, R.string.FRAGMENT_EXTINITIALIZE_U1_DESC4},
                {R.string.FRAGMENT_EXTINITIALIZE_A3_DESC1, R.string.FRAGMENT_EXTINITIALIZE_A3_DESC2, R.string.FRAGMENT_EXTINITIALIZE_A3_DESC3, R.string.FRAGMENT_EXTINITIALIZE_A8_DESC4}};
        List<?> animations = Arrays.asList(global.Ani_ExtModeA3, global.Ani_ExtModeN3, global.Ani_ExtModeEX2, global.Ani_ExtModeU1, global.Ani_ExtModeA8);
        for (int model = 0; model < images.length; model++) {
            images[model].performClick();
            idle();
            assertEquals(model, global.ExtModel);
            Fragment_ExtInitialize steps = (Fragment_ExtInitialize) fragment(main, "extinit");
            TextView[] shown = {steps.Text_Desc1, steps.Text_Desc2, steps.Text_Desc3, steps.Text_Desc4};
            for (int i = 0; i < 4; i++) assertEquals(app.getString(texts[model][i]), shown[i].getText().toString());
            // Compares the frame array that the steps screen's AniThread plays with the global
            // animation for that model.
            assertSame(animations.get(model), frames(steps.mAniThread));

            steps.Btn_End.performClick();
            idle();
            assertTrue(showing(main, "extsearch_fail"));
            // End removes the steps screen rather than hiding it.
            assertEquals(null, fragment(main, "extinit"));
        }

        // The how-to link opens the steps with ExtModel still 4, the A8 row picked last.
        fail.mTxtHowInit.performClick();
        idle();
        assertTrue(showing(main, "extinit"));
        assertEquals(4, global.ExtModel);
    }

    /**
     * arrAniData is private, so it is read by reflection.
     */
    private static Object frames(AniThread thread) throws ReflectiveOperationException {
        java.lang.reflect.Field frames = AniThread.class.getDeclaredField("arrAniData");
        frames.setAccessible(true);
        return frames.get(thread);
    }
}

/*
 * Robolectric tests of the firmware upgrade flow, each starting from the upgrade question.
 * Accepting it should upload the file, start the upgrade on the extender, count down from 150 one
 * step per second, and show a success dialog whose yes opens a new search. Other tests check that
 * destroying the screen stops the countdown, that backing out during the status poll shows no
 * dialog, and that an unreachable extender brings up the failure dialog.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;

public class UpgradeTest extends HostTest {

    @Test
    public void theFirmwareReachesTheExtenderTheCountdownRunsAndYesSearchesAgain() {
        MainActivity main = openUpgradeQuestion();
        Fragment_ExtSearch firstSearch = (Fragment_ExtSearch) fragment(main, "extsearch");
        answer(DialogInterface.BUTTON_POSITIVE);
        Fragment_ExtUpgrade upgrade = (Fragment_ExtUpgrade) fragment(main, "extupgrade");
        assertTrue(showing(main, "extupgrade"));

        String at150 = String.format(app.getString(R.string.upgrade_in_progress), 150);
        waitFor("the countdown", () -> at150.equals(upgrade.tv_status.getText().toString()));
        // The extender keeps the uploaded file's name and payload size, and "5" appears only after
        // a completed upload ("6") followed by a GET of upgrade.cgi. So all three checks together
        // show that both the upload and the start request arrived.
        assertEquals("extg_kr_12_102.bin", extender.state.get("upgrade_file"));
        assertEquals("4128768", extender.state.get("upgrade_bytes"));
        assertEquals("5", extender.state.get("upgrade"));
        assertTrue(extender.requests.contains("GET /checkup"));
        assertTrue(extender.requests.contains("GET /cgi-bin/upgrade.cgi"));

        // 10 seconds of looper time move the countdown from 150 to 140, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(String.format(app.getString(R.string.upgrade_in_progress), 140), upgrade.tv_status.getText().toString());
        // Another 141 seconds makes 151 in total, which carries the countdown past zero, so the
        // result dialog must have been posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(141));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.upgrade_success), shadowOf(result).getMessage().toString());

        // The extender's /version answer becomes 12.110, so the second search reads a different
        // version from the first.
        extender.data.setProperty("version", "12.110");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Not the same instance means yes created a fresh search fragment rather than reusing the
        // first one.
        assertNotSame(firstSearch, fragment(main, "extsearch"));
        assertTrue(showing(main, "extsearch"));
        waitFor("the setup form", () -> showing(main, "extsetup"));
    }

    @Test
    public void leavingDuringTheCountdownStopsIt() {
        MainActivity main = openUpgradeQuestion();
        answer(DialogInterface.BUTTON_POSITIVE);
        Fragment_ExtUpgrade upgrade = (Fragment_ExtUpgrade) fragment(main, "extupgrade");
        String at150 = String.format(app.getString(R.string.upgrade_in_progress), 150);
        waitFor("the countdown", () -> at150.equals(upgrade.tv_status.getText().toString()));
        // After the screen is destroyed, two more seconds leave the text at 150, which shows that
        // the countdown stopped.
        mainScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(at150, upgrade.tv_status.getText().toString());
    }

    @Test
    public void backingOutWhileTheStatusIsPolledShowsNoDialog() throws Exception {
        MainActivity main = openUpgradeQuestion();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        Thread worker;
        synchronized (extender) { // the extender answers nothing until the user has left
            answer(DialogInterface.BUTTON_POSITIVE);
            Fragment_ExtUpgrade upgrade = (Fragment_ExtUpgrade) fragment(main, "extupgrade");
            String preparing = app.getString(R.string.upgrade_perpairing);
            waitFor("the status poll", () -> preparing.equals(upgrade.tv_status.getText().toString()));
            // The extender's answer method is synchronized on the extender, so holding its monitor
            // stalls the status request. The thread stuck in check_status is found so the test can
            // wait for it to end.
            worker = Thread.getAllStackTraces().entrySet().stream().filter(thread -> Arrays.stream(thread.getValue())
                    .anyMatch(frame -> frame.getMethodName().equals("check_status"))).findFirst().get().getKey();
            main.onBackPressed();
            main.onBackPressed();
            assertTrue(main.isFinishing());
            // The extender is closed while the lock is still held, so it accepts no new connection
            // once the stalled request is let through.
            extender.close();
        }
        // The test waits up to 15 s for the poll thread to finish, then runs the looper so any
        // dialog it posted would appear.
        worker.join(15000);
        idle();
        // The question is still the latest dialog, so no result dialog was created after leaving.
        assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withTheExtenderGoneTheFailureDialogShows() throws Exception {
        MainActivity main = openUpgradeQuestion();
        // The extender is closed before the answer, so every request the upgrade makes finds
        // nothing listening.
        extender.close();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(showing(main, "extupgrade"));
        waitFor("the failure dialog", () -> app.getString(R.string.upgrade_fail).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}

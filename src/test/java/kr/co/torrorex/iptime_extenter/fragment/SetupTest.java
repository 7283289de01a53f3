package kr.co.torrorex.iptime_extenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.activity.MainActivity;
import valrinor.common.global;

public class SetupTest extends HostTest {

    /** Taps a row of the drawer's list; row 0 is the first row under the panel header. */
    private static void pick(Fragment_ExtSetup setup, int row) {
        ListView panel = setup.Panel;
        // ListView positions count header rows first; with one header, row 3 is position 4.
        int position = row + panel.getHeaderViewsCount();
        // A real row view is built because performItemClick hands it to the listener.
        View view = panel.getAdapter().getView(position, null, panel);
        panel.performItemClick(view, position, position);
        // A pick closes the drawer, so the closing slide is played.
        slide(setup);
    }

    /** Plays the frames that slide the drawer, which Robolectric does not draw by itself. */
    private static void slide(Fragment_ExtSetup setup) {
        // Each of the 40 frames steps the drawer's scroll and then advances the looper 16 ms, 640
        // ms in all, enough for the drawer to settle.
        for (int frame = 0; frame < 40; frame++) {
            setup.dlDrawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps a band's search button and waits for the drawer's list of neighbours. */
    private static void scan(Fragment_ExtSetup setup, View button) {
        button.performClick();
        // The panel's count includes its header rows, so more than 1 means the list has rows;
        // mWirelessAdapter must also hold at least one network.
        waitFor("the scan", () -> setup.Panel.getAdapter() != null && setup.Panel.getAdapter().getCount() > 1
                && setup.mWirelessAdapter != null && setup.mWirelessAdapter.getCount() > 0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void formStateFollowsTheModelAndTheManualIpAndAdminBoxes() {
        Fragment_ExtSetup setup = openSetup(startMain());
        // The default data describes a dual band concurrent model: the type picker shows, the type
        // is 2, and only the 2.4 GHz section is visible.
        assertEquals(View.VISIBLE, setup.ExtType_Btn_Select.getVisibility());
        assertEquals(2, global.ExtSetValue.ExtType);
        assertEquals(View.VISIBLE, setup.LL_Set2G.getVisibility());
        assertEquals(View.GONE, setup.LL_Set5G.getVisibility());

        assertEquals("192.168.0.254", text(setup.SetNetwork_Txt_InputIP));
        assertFalse(setup.SetNetwork_Txt_InputIP.isEnabled());
        setup.SetNetwork_LL_ChkManual.performClick();
        assertTrue(setup.SetNetwork_Txt_InputIP.isEnabled());
        setup.SetNetwork_Txt_InputIP.setText("10.0.0.9");
        setup.SetNetwork_Chk_Manual.performClick();
        assertFalse(setup.SetNetwork_Txt_InputIP.isEnabled());
        assertEquals("192.168.0.254", text(setup.SetNetwork_Txt_InputIP));

        assertFalse(setup.AdminSetup_Input_Account.isEnabled());
        setup.LL_AdminSetup_Chk_Use.performClick();
        assertTrue(setup.AdminSetup_Input_Account.isEnabled() && setup.AdminSetup_Input_Pass.isEnabled());
        setup.AdminSetup_Input_Account.setText("boss");
        setup.AdminSetup_Input_Pass.setText("secret");
        // Unticking admin empties both fields as well as disabling them.
        setup.AdminSetup_Chk_Use.performClick();
        assertEquals("", text(setup.AdminSetup_Input_Account) + text(setup.AdminSetup_Input_Pass));
        assertFalse(setup.AdminSetup_Input_Account.isEnabled() || setup.AdminSetup_Input_Pass.isEnabled());
    }

    @Test
    public void typePickerOpensEightRowsAndARowRelabelsTheForm() {
        Fragment_ExtSetup setup = openSetup(startMain());
        setup.ExtType_Btn_Select.performClick();
        slide(setup);
        assertTrue(setup.dlDrawer.isDrawerOpen(setup.Panel));
        assertEquals(app.getString(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_PANEL_TITLE), text(setup.Panel_HeaderView_Txt_Title));
        // Eight type rows beneath the header.
        assertEquals(8, setup.Panel.getAdapter().getCount() - setup.Panel.getHeaderViewsCount());

        // Row 3 is the 5-to-5 type: the 5 GHz source label turns green #00821C, the 2.4 GHz one
        // turns #F5F6F6, and only the 5 GHz section shows.
        pick(setup, 3);
        assertEquals(3, global.ExtSetValue.ExtType);
        assertEquals(app.getString(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_5to5), text(setup.ExtType_Txt_Result));
        assertEquals(Color.parseColor("#00821C"), setup.ExtType_Txt_S5G.getCurrentTextColor());
        assertEquals(Color.parseColor("#F5F6F6"), setup.ExtType_Txt_S2G.getCurrentTextColor());
        assertEquals(View.GONE, setup.LL_Set2G.getVisibility());
        assertEquals(View.VISIBLE, setup.LL_Set5G.getVisibility());
        assertFalse(setup.dlDrawer.isDrawerOpen(setup.Panel));

        setup.ExtType_Btn_Select.performClick();
        // The picker is opened again here; its header's close button shuts it.
        idle();
        slide(setup);
        assertTrue(setup.dlDrawer.isDrawerOpen(setup.Panel));
        setup.Panel_HeaderView_Btn_Closed.performClick();
        slide(setup);
        assertFalse(setup.dlDrawer.isDrawerOpen(setup.Panel));
    }

    @Test
    public void scanOn24GhzListsTheStrongNeighboursAndAPickFillsTheForm() {
        Fragment_ExtSetup setup = openSetup(startMain());
        scan(setup, setup.ExtSetup2_Btn_ApSearch);
        // The first two requests were the search's, so the scan is the third.
        assertEquals("GET /cgi-bin/info.cgi?act=apsearch&band=2", extender.requests.get(2));
        assertEquals(app.getString(R.string.FRAGMENT_EXTSETUP_SET_2G_PANEL_TITLE), text(setup.Panel_HeaderView_Txt_Title));
        slide(setup);
        assertTrue(setup.dlDrawer.isDrawerOpen(setup.Panel));
        assertEquals(2, setup.mWirelessAdapter.getCount());
        View row = setup.mWirelessAdapter.getView(0, null, setup.Panel);
        assertEquals("Home Net", text(row.findViewById(R.id.WirelessInfo_Txt_Name)));
        assertEquals("00:26:66:10:20:30", text(row.findViewById(R.id.WirelessInfo_Txt_Mac)));
        assertEquals("wpa2psk/" + app.getString(R.string.ETC_TXT_CHANNEL) + "6/72%", text(row.findViewById(R.id.WirelessInfo_Txt_EtcInfo)));

        pick(setup, 0);
        // A pick fills the 2.4 GHz name and the destination labels, with "_5G" added for the 5 GHz
        // one.
        assertEquals("Home Net", text(setup.ExtSetup2_Edit_Name));
        assertEquals("Home Net", text(setup.ExtType_Txt_D2G));
        assertEquals("Home Net_5G", text(setup.ExtType_Txt_D5G));
        assertTrue(setup.ExtSetup2_Edit_Pass.isEnabled());
        pick(setup, 1);
        assertEquals("Cafe Free", text(setup.ExtSetup2_Edit_Name));
        // The "Cafe Free" row leaves the password field disabled.
        assertFalse(setup.ExtSetup2_Edit_Pass.isEnabled());
    }

    @Test
    public void scanOn5GhzShowsTheFailPopupWhenEmptyAndTheListOtherwise() {
        Fragment_ExtSetup setup = openSetup(startMain());
        setup.ExtType_Btn_Select.performClick();
        pick(setup, 3);
        // An empty 5 GHz answer first shows the in-progress popup and then the failure popup.
        extender.data.setProperty("apsearch.5", "");
        setup.ExtSetup5_Btn_ApSearch.performClick();
        assertEquals(app.getString(R.string.POPUP_DESC_APSEARCH), popupText());
        waitFor("the failed-search popup", () -> popupText().equals(app.getString(R.string.POPUP_DESC_APSEARCH_FAIL)));

        extender.data.setProperty("apsearch.5", "00:26:66:50:60:70;149;wpa2psk;aes;88;Home Net 5G");
        scan(setup, setup.ExtSetup5_Btn_ApSearch);
        assertEquals(app.getString(R.string.FRAGMENT_EXTSETUP_SET_5G_PANEL_TITLE), text(setup.Panel_HeaderView_Txt_Title));
        // One band=5 request for each of the two scans, at positions 2 and 3.
        assertEquals(Arrays.asList("GET /cgi-bin/info.cgi?act=apsearch&band=5", "GET /cgi-bin/info.cgi?act=apsearch&band=5"),
                extender.requests.subList(2, 4));
        pick(setup, 0);
        assertEquals("Home Net 5G", text(setup.ExtSetup5_Edit_Name));
    }

    @Test
    public void saveOnAConcurrentModelLeavesTheExtenderHoldingExactlyWhatWasTypedAndPicked() {
        // The names, keys and admin fields contain '&' and spaces, which would split or change a
        // form-encoded value if sent raw; the state check below shows them arrive intact.
        extender.data.setProperty("apsearch.2", "00:26:66:10:20:30;6;wpa2psk;aes;72;My Home & Co");
        extender.data.setProperty("apsearch.5", "00:26:66:50:60:70;149;wpa2psk;tkipaes;88;Up & Away 5G");
        MainActivity main = startMain();
        Fragment_ExtSetup setup = openSetup(main);
        setup.ExtType_Btn_Select.performClick();
        // Row 6 is a type that uses both bands, so both sections take a neighbour and a key.
        pick(setup, 6);
        scan(setup, setup.ExtSetup2_Btn_ApSearch);
        pick(setup, 0);
        setup.ExtSetup2_Edit_Pass.setText("pass word&1");
        scan(setup, setup.ExtSetup5_Btn_ApSearch);
        pick(setup, 0);
        setup.ExtSetup5_Edit_Pass.setText("five & dime");
        setup.AdminSetup_Chk_Use.performClick();
        setup.AdminSetup_Input_Account.setText("boss & co");
        setup.AdminSetup_Input_Pass.setText("p&ss w0rd");
        // Cleared so that the count below covers only the save.
        extender.requests.clear();

        setup.Btn_Run.performClick();
        assertEquals(app.getString(R.string.POPUP_DESC_EXTSET_CONFIRM), popupText());
        // Popup_Btn1 confirms the save.
        clickPopup(R.id.Popup_Btn1);
        waitFor("the success popup", () -> popupText().equals(app.getString(R.string.POPUP_DESC_SETUP_SUCCESS)));

        assertEquals(5, extender.requests.size());
        assertEquals("{account=boss & co, account_password=p&ss w0rd, band2.auth=wpa2psk, band2.encrypt=aes, "
                + "band2.key=pass word&1, band2.op_mode=apsta, band2.ssid=My Home & Co, band5.auth=wpa2psk, "
                + "band5.encrypt=tkipaes, band5.key=five & dime, band5.op_mode=apsta, band5.ssid=Up & Away 5G, committed=yes}",
                extender.state.toString());

        // Popup_Btn2 on the success popup ends the app and kills the process.
        clickPopup(R.id.Popup_Btn2);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void manualIpOnASingleBandModelSendsLanSetupAndCountsDownWhileTheScreenLasts() throws Exception {
        // A single band model hides the type picker and sets type 0.
        extender.data.setProperty("system_type", "single band");
        Fragment_ExtSetup setup = openSetup(startMain());
        assertEquals(View.INVISIBLE, setup.ExtType_Btn_Select.getVisibility());
        assertEquals(0, global.ExtSetValue.ExtType);
        scan(setup, setup.ExtSetup2_Btn_ApSearch);
        pick(setup, 0);
        setup.ExtSetup2_Edit_Pass.setText("password1");
        setup.SetNetwork_Chk_Manual.performClick();
        setup.SetNetwork_Txt_InputIP.setText("192.168.0.200");

        setup.Btn_Run.performClick();
        clickPopup(R.id.Popup_Btn1);
        // The countdown text with 79 seconds left shows the countdown has started.
        String second79 = String.format(app.getString(R.string.POPUP_DESC_SETUP_DETECT_LOCAL_NETWORK), 79);
        waitFor("the countdown", () -> global.Countdown != null && second79.equals(global.Countdown.getText().toString()));
        Thread countdown = setup.mSetupthread;
        // Destroying the screen must stop the setup thread; join waits up to 5 s for it.
        mainScreen.pause().stop().destroy();
        countdown.join(5000);
        assertFalse(countdown.isAlive());

        // The typed manual address arrives as lan_ip beside the 2.4 GHz settings.
        assertEquals("{band2.auth=wpa2psk, band2.encrypt=aes, band2.key=password1, band2.op_mode=apsta, band2.ssid=Home Net, "
                + "lan_ip=192.168.0.200}", extender.state.toString());
    }

    @Test
    public void offTheWifiTheSearchButtonRejoinsAndEndsOnRetryOrOnTheFailScreen() {
        MainActivity main = startMain();
        Fragment_ExtSetup setup = openSetup(main);
        // Leaves the extender's network after the form is open, so the search button first asks to
        // rejoin.
        onWifi("Home Net", "192.168.1.1");
        setup.ExtSetup2_Btn_ApSearch.performClick();
        assertEquals(app.getString(R.string.POPUP_RETRY_MSG), popupText());
        joined(joinRequest());
        // After a successful rejoin the button shows the retry popup rather than scanning.
        waitFor("the retry popup", () -> popupText().equals(app.getString(R.string.POPUP_RETRY_DESC)));

        onWifi("Home Net", "192.168.1.1");
        setup.ExtSetup2_Btn_ApSearch.performClick();
        // A failed rejoin goes back to the failure screen; only the search's two requests were
        // ever sent.
        joinRequest().onUnavailable();
        waitFor("the failure screen", () -> showing(main, "extsearch_fail"));
        assertEquals(2, extender.requests.size());
    }

    @Test
    public void eachSaveCheckShowsItsOwnPopupAndSendsNothing() throws Exception {
        // Three neighbours for the key checks: WPA2 with AES, 128-bit WEP and 64-bit WEP.
        extender.data.setProperty("apsearch.2", "00:26:66:10:20:30;6;wpa2psk;aes;72;Home Net\n"
                + "00:26:66:10:20:33;3;wep;128wep;60;Old Wep\n00:26:66:10:20:34;4;wep;64wep;50;Older Wep");
        Fragment_ExtSetup setup = openSetup(startMain());
        Runnable save = () -> {
            setup.Btn_Run.performClick();
            idle();
        };
        save.run();
        // No 2.4 GHz network picked yet; after switching to type 3 the 5 GHz check fires instead,
        // and row 0 switches back.
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_2GSELECT), popupText());
        setup.ExtType_Btn_Select.performClick();
        pick(setup, 3);
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_5GSELECT), popupText());
        setup.ExtType_Btn_Select.performClick();
        pick(setup, 0);

        scan(setup, setup.ExtSetup2_Btn_ApSearch);
        int sent = extender.requests.size();
        pick(setup, 0);
        save.run();
        // An empty key is rejected; "seven77" has seven characters and gets the TKIPAES length
        // message.
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS), popupText());
        setup.ExtSetup2_Edit_Pass.setText("seven77");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_TKIPAES), popupText());
        pick(setup, 1);
        // Ten characters are rejected for 128-bit WEP and thirteen for 64-bit WEP; five, the
        // 64-bit WEP ASCII length, passes.
        setup.ExtSetup2_Edit_Pass.setText("1234567890");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_128EP), popupText());
        pick(setup, 2);
        setup.ExtSetup2_Edit_Pass.setText("1234567890123");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_64WEP), popupText());
        setup.ExtSetup2_Edit_Pass.setText("12345");

        setup.SetNetwork_Chk_Manual.performClick();
        // An octet of 256 fails the IP check; unticking manual puts the extender's address back.
        setup.SetNetwork_Txt_InputIP.setText("192.168.0.256");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_IP), popupText());
        setup.SetNetwork_Chk_Manual.performClick();

        // Admin ticked with both fields empty asks for the name first, then for the password.
        setup.AdminSetup_Chk_Use.performClick();
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_ADMIN_NAME), popupText());
        setup.AdminSetup_Input_Account.setText("boss");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_INPUT_ERR_ADMIN_PASS), popupText());
        // No failed check sent anything to the extender.
        assertEquals(sent, extender.requests.size());

        setup.AdminSetup_Input_Pass.setText("secret");
        save.run();
        assertEquals(app.getString(R.string.POPUP_DESC_EXTSET_CONFIRM), popupText());
        extender.close();
        clickPopup(R.id.Popup_Btn1);
        waitFor("the connection-failed popup", () -> popupText().equals(app.getString(R.string.POPUP_DESC_CONNECTION_FAIL)));
        assertEquals(sent, extender.requests.size());
    }
}

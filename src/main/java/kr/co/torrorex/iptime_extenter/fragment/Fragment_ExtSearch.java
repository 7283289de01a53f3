/*
 * Finds the extender over Wi-Fi and sends the user on to the next setup screen. SetInitView starts
 * a search animation. If the phone is already on the extender network with a matching gateway, it
 * sends the version request at once; otherwise it hands mInfoFinishListener to a WifiConnector to
 * join the network first. The shared listener then chains the requests: a version reply at or
 * above define.SUPPORT_MINVERSION triggers the host-info request, and the host-info reply fills
 * global.ExtInfo and opens the setup, upgrade or fail screen. Opener adds this fragment under the
 * tag "extsearch", the same tag onAttach uses to find mMainFragment.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrinor.common.AniThread;
import valrinor.common.BaseActivity;
import valrinor.common.HttpRequestHelper;
import valrinor.common.OnLoadFinishListener;
import valrinor.common.WifiConnector;
import valrinor.common.define;
import valrinor.common.global;

import java.util.HashMap;

import kr.co.torrorex.iptime_extenter.R;

/**
 * Screen that locates the extender at 192.168.0.254. The flow is: join the "iptime_extender"
 * network if needed, then read "version" (QUERY_VERSION), then "login/hostinfo2.cgi"
 * (QUERY_HOSTINFO2), then open the next screen.
 */
public class Fragment_ExtSearch extends Fragment {

    /**
     * Animation shown in Img_main while searching. SetInitView replaces it, and it is stopped when
     * the fragment is hidden or its view destroyed, so an old thread is stopped before a new one
     * starts.
     */
    protected AniThread mAniThread = null;
    protected BaseActivity mActivity;
    /**
     * This same fragment instance, looked up by the "extsearch" tag in onAttach. It is passed as
     * the origin to each Opener, and every screen change in the listener is skipped when the
     * lookup returned null.
     */
    protected Fragment_ExtSearch mMainFragment = null;
    /**
     * Connector used only when the phone must join the extender network first; SetInitView drops
     * any previous one before deciding.
     */
    protected WifiConnector mWifiConnector = null;

    protected TextView subTitleText;
    protected ImageView Img_main;

    protected Button Btn_Next;


    /**
     * One listener handles both the Wi-Fi join and the HTTP requests. requestCode tells the
     * replies apart: QUERY_VERSION or QUERY_HOSTINFO2.
     */
    protected OnLoadFinishListener mInfoFinishListener = new OnLoadFinishListener() {

        // Helper for the most recent request. It is reassigned for each request, with this
        // listener as its callback, so each reply comes back to onLoadFinish(int, String).
        HttpRequestHelper mHttpRequestHelper;


        // Callback handed to WifiConnector. Both codes are ignored and it always sends the version
        // request, so the joined and the already-connected paths meet at QUERY_VERSION.
        @Override
        public void onLoadFinish(int requestCode, int resultCode) {
            Log.d("jiytest", "Connection Check");
            mHttpRequestHelper = new HttpRequestHelper(this, define.EXT_IP, define.EXT_PORT);
            mHttpRequestHelper.setPath("version");
            mHttpRequestHelper.submit(define.QUERY_VERSION); //httpget version check
        }

        @Override
        public void onLoadFinish(int requestCode, String message) {

            // Local only: the version branch stores its parsed value in
            // global.ExtInfo.firmware_version, which the host-info branch reads later.
            Double firmware_version = 0.0;
            HashMap<String, String> extkeyValueMap = new HashMap<String, String>();

            switch (requestCode) {
                case define.QUERY_HOSTINFO2:
                 Log.d("jiytest", "Connection Success");
                    // A null or empty host-info reply counts as a failed connection and opens the
                    // fail screen in the else branch.
                    if (message != null && !"".equalsIgnoreCase(message)) {
                        try {
                            extkeyValueMap.clear();
                            // Each line is split on "=". "product_name=X" gives a key and a value.
                            // "system_type=" loses its trailing empty string, has one part and is
                            // stored with an empty value. A line with two or more "=" has three or
                            // more parts and is skipped. A later duplicate key overwrites the
                            // earlier one.
                            String[] extTokens = message.split("\n");
                            for (int i = 0; i< extTokens.length; i++)
                            {
                                String[] keyvalue = extTokens[i].split("=");
                                if(keyvalue.length == 2)
                                {
                                    extkeyValueMap.put(keyvalue[0], keyvalue[1]);
                                }
                                else if(keyvalue.length == 1)
                                {
                                    extkeyValueMap.put(keyvalue[0], "");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Save Infomation..
                        Log.d("jiytest", "Get Product name");
                        // Either key may be absent, leaving null in global.ExtInfo; the null check
                        // on product_name below keeps a missing name from throwing.
                        global.ExtInfo.product_name = extkeyValueMap.get("product_name");
                        Log.d("jiytest", "Get System type");
                        global.ExtInfo.system_type = extkeyValueMap.get("system_type");

                        WifiManager wifiMgr = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                        // The BSSID of the access point the phone is currently on is recorded as
                        // the extender's MAC address.
                        String bssid  = wifiInfo.getBSSID();

                        DhcpInfo d = wifiMgr.getDhcpInfo();
                        String myip = String.format("%d.%d.%d.%d",
                                (d.gateway & 0xff),
                                ((d.gateway >> 8) & 0xff),
                                ((d.gateway >> 16) & 0xff),
                                ((d.gateway >> 24) & 0xff));

                        Log.d("jiytest", "Get Extender Mac");
                        global.ExtInfo.ext_mac = bssid;   // Ext's Mac address
                        Log.d("jiytest", "Get Extender IP");
                        // The IP is always the constant define.EXT_IP, even when SetInitView
                        // matched the gateway against EXT_IP2.
                        global.ExtInfo.ext_ip = define.EXT_IP;   // Ext's IP

                        // firmware_version was saved by the QUERY_VERSION branch, the only place
                        // the host-info request is sent, so it is set by the time this runs. A
                        // GIGA unit below 12.102, for example 12.1, gets a non-cancelable dialog:
                        // yes opens the upgrade screen, no continues to setup. Every other unit
                        // goes straight to setup.
                        if((global.ExtInfo.product_name != null) && (global.ExtInfo.product_name.toLowerCase().trim().equals("iptime extender giga")) && (global.ExtInfo.firmware_version < 12.102)) {
                            new AlertDialog.Builder(mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                    .setTitle("ipTIME Extender-GIGA")
                                    .setMessage(getString(R.string.extender_giga_upgrade))
                                    .setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if(mMainFragment != null)
                                                new Fragment_ExtUpgrade.Opener(mActivity, mMainFragment, null).commit();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.answer_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if(mMainFragment != null)
                                            new Fragment_ExtSetup.Opener(mActivity, mMainFragment, null).commit();
                                        }
                                    }).setCancelable(false).show();
                        }
                        else {
                            if(mMainFragment != null)
                                new Fragment_ExtSetup.Opener(mActivity, mMainFragment, null).commit();
                        }
                    }
                    else
                    {
                        Log.d("jiytest", "Connection Fail");
                        if(mMainFragment != null)
                            new Fragment_ExtSearch_Fail.Opener(mActivity, mMainFragment, null).commit();
                    }
                    break;
                case define.QUERY_VERSION:
                    // An empty version reply, like a failed request, sends the user to the fail
                    // screen.
                    if (message != null && !"".equalsIgnoreCase(message))
                    {
                        try {
                            // A reply that does not parse as a number is recorded as 0.0 and is
                            // compared below like any other version.
                            firmware_version = Double.parseDouble(message);
                        } catch (NumberFormatException nfe) {
                            firmware_version = 0.0;
                        }
                        global.ExtInfo.firmware_version = firmware_version;
                        // At or above the minimum, the search continues with host info. Below it,
                        // the firmware-update screen opens instead and no further request is sent.
                        if(firmware_version >= define.SUPPORT_MINVERSION)
                        {
                            mHttpRequestHelper = new HttpRequestHelper(this, define.EXT_IP, define.EXT_PORT);
                            mHttpRequestHelper.setPath("login/hostinfo2.cgi");
                            mHttpRequestHelper.submit(define.QUERY_HOSTINFO2);
                        }
                        else
                        {
                            if(mMainFragment != null)
                                new Fragment_ExtFirmup.Opener(mActivity, mMainFragment, null).commit();
                        }
                    }
                    else
                    {
                        Log.d("jiytest", "Connection Fail");
                        if(mMainFragment != null)
                            new Fragment_ExtSearch_Fail.Opener(mActivity, mMainFragment, null).commit();
                    }
                    break;
                default:
                    break;
            }
        }


        // Any failed request or connection attempt, whatever its codes, opens the fail screen.
        @Override
        public void onLoadFail(int requestCode, int resultCode) {
            Log.d("jiytest", "Connection Fail");
            if(mMainFragment != null)
                new Fragment_ExtSearch_Fail.Opener(mActivity, mMainFragment, null).commit();
        }

    };

    /**
     * The host must be a BaseActivity or the cast throws. mMainFragment is found by the
     * "extsearch" tag that Opener.commit uses; while nothing carries that tag the lookup returns
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (BaseActivity)getActivity();
        mMainFragment =  (Fragment_ExtSearch)mActivity.getSupportFragmentManager().findFragmentByTag("extsearch");
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {


        View rootView = inflater.inflate(
            R.layout.fragment_extsearch, container, false);

        // The subtitle and the next button sit inside the included title and footer bars, so each
        // is found through its container.
        subTitleText = rootView.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);
        Img_main = rootView.findViewById(R.id.img_main);

        Btn_Next = rootView.findViewById(R.id.sub_footerbar).findViewById(R.id.btn_run);

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Img_main.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) { //Phone is on ConfigChanged, close this Activity
            mActivity.finish();
        } else {
            subTitleText.setText(R.string.FRAGMENT_EXTSEARCH_SUBTITLE);

            // SetInitView starts the search itself. The next button stays disabled because leaving
            // this screen is driven by the request callbacks.
            SetInitView();

            global.SetEnable(Btn_Next, false);
        }
    }

    /**
     * Hiding stops the animation. Showing the fragment again reruns SetInitView, which restarts
     * the whole search from the Wi-Fi check.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);

        if(isHidden)
        {
            if(mAniThread != null)
            {
                mAniThread.StopAniThread();
                mAniThread = null;
            }
        }
        else
        {
            SetInitView();
        }
    }

    /**
     * Stops the animation thread together with the view it animates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAniThread != null)
        {
            mAniThread.StopAniThread();
            mAniThread = null;
        }
    }

    /**
     * Restarts the animation, then decides from the current Wi-Fi state how to reach the extender.
     * Called on first creation and each time the fragment is shown again.
     */
    public void SetInitView()
    {
        if(mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }

        mAniThread = new AniThread(mActivity, Img_main, global.Ani_Find );
        mAniThread.StartAniThread();

        if(mWifiConnector != null)
        {
            mWifiConnector = null;
        }

        WifiManager wifi = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo result = wifi.getConnectionInfo();

        String ssid = result.getSSID();
        String cleanSSID = "";
        // Android reports a decodable SSID in double quotes, so "\"abc\"" becomes "abc". A null or
        // unquoted SSID leaves cleanSSID empty, and the comparison below is then made against an
        // empty string.
        if ((ssid != null) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            cleanSSID = ssid.substring(1, ssid.length() - 1);
        }


        DhcpInfo d  = wifi.getDhcpInfo();
        // DhcpInfo.gateway holds the IPv4 address with the first octet in its lowest byte, so the
        // bytes are read low to high: 0xFE00A8C0 yields 192.168.0.254. The sign-extending shift is
        // harmless because each byte is masked with 0xff.
        String gatewayip = String.format("%d.%d.%d.%d",
                                         (d.gateway & 0xff),
                                         ((d.gateway >> 8) & 0xff),
                                         ((d.gateway >> 16) & 0xff),
                                         ((d.gateway >> 24) & 0xff));

        Log.d("jiytest", "gatewayip : "+gatewayip);

        // The join is skipped only when the SSID matches EXT_NAME, ignoring case, and the gateway
        // is one of the two extender addresses. A matching SSID with any other gateway still goes
        // through WifiConnector.
        if(define.EXT_NAME.equalsIgnoreCase(cleanSSID) &&
           (define.EXT_IP.equals(gatewayip) || define.EXT_IP2.equals(gatewayip)))
        {
            Log.d("jiytest", "not need to Connection");
            // Goes straight to the version step without the connector; the reply arrives in
            // mInfoFinishListener with QUERY_VERSION.
            HttpRequestHelper mHttpRequestHelper = new HttpRequestHelper(mInfoFinishListener, define.EXT_IP, define.EXT_PORT);
            mHttpRequestHelper.setPath("version");
            mHttpRequestHelper.submit(define.QUERY_VERSION);
        }
        else
        {
            Log.d("jiytest", "need to Connection");
            // new set net
            mWifiConnector = new WifiConnector(mActivity, mInfoFinishListener, define.EXT_NAME);
            // mInfoFinishListener receives the connector's result: its onLoadFinish(int, int)
            // sends the version request and its onLoadFail opens the fail screen.
            mWifiConnector.submit(define.CONN_INIT_EXT);
        }

    }

    /**
     * Adds a Fragment_ExtSearch from another screen. target is the screen it is opened from, and
     * the "manual" argument records which constructor was used.
     */
    public static class Opener {

        protected final BaseActivity activity;
        protected final Fragment target;

        protected Bundle args;
        protected boolean manual;

        public Opener(BaseActivity activity, Fragment fragment) {
            // Delegating sets manual to false, so it is set to true afterwards; only this
            // two-argument form marks an open as manual.
            this(activity, fragment, null);
            manual = true;
        }

        public Opener(BaseActivity activity, Fragment fragment, Bundle bundle) {
            this.activity = activity;
            target = fragment;
            args = bundle;
            manual = false;
        }

        public void commit() {
            // A null bundle is replaced so the flag can always be stored; a bundle supplied by the
            // caller is written into directly.
            if (args == null) args = new Bundle();

            args.putBoolean("manual",manual);

            // With a null activity or target, nothing is added and no error is raised.
            if (activity != null) {
                if (target != null) {
                    activity.addFragmentForResponse(
                            target,
                            R.id.content,
                            Fragment_ExtSearch.class.getName(),
                            "extsearch",
                            target.getTag(),
                            0,
                            args,
                            true
                    );
                }
            }
        }
    }

}

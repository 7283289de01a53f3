/*
 * Sends numbered commands to the extender's HTTP interface at define.EXT_IP and define.EXT_PORT,
 * after first making sure the phone is on the extender's Wi-Fi. A caller picks one of the three
 * run overloads, which store the activity, listener, code and options in fields and then call
 * action. If the reconnect check is on and the current SSID is not EXT_NAME, action hands the code
 * to a new WifiConnector. Otherwise it builds a CGI path from the code and from
 * global.ExtSetValue, then submits it through HttpRequestHelper. global holds one shared instance,
 * so these fields keep their values from one call to the next.
 */
package valrinor.common;

import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryManager {

    protected BaseActivity mActivity;
    protected HttpRequestHelper mHttpRequestHelper = null;
    protected WifiConnector mWifiConnector = null;
    protected OnLoadFinishListener OnLoadFinishListener;
    protected WifiManager wifiManager;
    /**
     * Chooses the path in action and is passed on to submit, so the listener can tell which
     * request finished.
     */
    protected int TargetQueryCode;
    /**
     * Band selector. A value of 2 picks the 2G settings, and any other value picks the 5G
     * settings. The value itself is also sent as band=%d. Only the int overload of run sets it;
     * the other overloads keep whatever an earlier call left here.
     */
    protected int FlagValue = 0;
    protected Boolean SkipReconnect = false;

    /**
     * Always checks the SSID first, because it resets SkipReconnect to false.
     */
    public void run(BaseActivity activity, OnLoadFinishListener Listener, int QueryCode) {
        mActivity = activity;
        OnLoadFinishListener = Listener;
        TargetQueryCode = QueryCode;
        SkipReconnect = false;
        action();
    }

    /**
     * The caller chooses whether the SSID check runs; FlagValue is not changed.
     */
    public void run(BaseActivity activity, OnLoadFinishListener Listener, int QueryCode, Boolean bSkipReconnect) {
        mActivity = activity;
        OnLoadFinishListener = Listener;
        TargetQueryCode = QueryCode;
        SkipReconnect = bSkipReconnect;
        action();
    }

    /**
     * Always skips the SSID check, so the request goes straight to the extender's address without
     * any attempt to reconnect.
     */
    public void run(BaseActivity activity, OnLoadFinishListener Listener, int QueryCode, int mFlagValue) {
        mActivity = activity;
        OnLoadFinishListener = Listener;
        TargetQueryCode = QueryCode;
        FlagValue = mFlagValue;
        SkipReconnect = true;
        action();
    }

    public void action() {

        String ssid = "";
        //Connection Wifi Check
        wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(mActivity.WIFI_SERVICE);
        ssid = wifiManager.getConnectionInfo().getSSID();
        // getSSID returns UTF-8 network names wrapped in double quotes. Removing them lets the
        // comparison below work: "\"abc\"" becomes abc.
        if(ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            ssid = ssid.substring(1, ssid.length()-1);
        }
        // The comparison ignores case, so EXT_NAME2, which differs from EXT_NAME only in letter
        // case, also counts as already connected.
        if((!SkipReconnect) && (!define.EXT_NAME.equalsIgnoreCase(ssid))) {
            Log.d("jiytest", "need to Connection");

            if (mWifiConnector != null) {
                mWifiConnector = null;
            }

            // A fresh connector is created each time because an AsyncTask instance can run only
            // once.
            mWifiConnector = new WifiConnector(mActivity, OnLoadFinishListener, define.EXT_NAME);
            // In this branch no HTTP request is sent. The connector reports to the same listener
            // under the same query code.
            mWifiConnector.submit(TargetQueryCode);

        }
        else {
            mHttpRequestHelper = new HttpRequestHelper(OnLoadFinishListener, define.EXT_IP, define.EXT_PORT);
            // A code with no case here, such as QUERY_VERSION, is still submitted without setPath
            // being called.
            switch(TargetQueryCode) {

                case define.QUERY_HOSTINFO2:
                    mHttpRequestHelper.setPath("login/hostinfo2.cgi");
                    break;

                case define.QUERY_APSEARCH2:
                    mHttpRequestHelper.setPath("cgi-bin/info.cgi?act=apsearch&band=2");
                    break;

                case define.QUERY_APSEARCH5:
                    mHttpRequestHelper.setPath("cgi-bin/info.cgi?act=apsearch&band=5");
                    break;

                case define.QUERY_SET_ADMIN:
                    // Both values are URL-encoded so that a '&' or '=' inside them cannot split
                    // the query string.
                    mHttpRequestHelper.setPath(String.format("cgi-bin//sys_apply.cgi?act=set_account&id=%s&password=%s"
                            , encodeParam(global.ExtSetValue.ExtAdmin), encodeParam(global.ExtSetValue.ExtPass)));
                    break;

                case define.QUERY_SET_LOCALNETWORK:
                    mHttpRequestHelper.setPath(String.format("cgi-bin/net_apply.cgi?act=lan_setup&cmd=lan_config&ip=%s&mask=255.255.255.0", encodeParam(global.ExtSetValue.ExtIP)));
                    break;

                case define.QUERY_COMMIT:
                    mHttpRequestHelper.setPath("cgi-bin/wireless_apply.cgi?act=wireless_commit");
                    break;

                case define.QUERY_APSTA:
                    // SetAuthKeyValue is spliced into the format string just before the last %s,
                    // so the key's parameter name comes right before the encoded password.
                    // Example: FlagValue 5 with a non-WEP Ext5G_Encrypt that is not "off" gives
                    // band=5 followed by "&wpapsk_key=" and the encoded Ext5G_Pass.
                    mHttpRequestHelper.setPath(String.format("cgi-bin/wireless_apply.cgi?"
                            + "act=extender_setup"
                            + "&band=%d"
                            + "&op_mode=apsta"
                            + "&ssid=%s"
                            + "&ssid_policy=same"
                            + "&auth=%s"
                            + "&encrypt=%s"
                            + SetAuthKeyValue() + "%s"
                            + "&commit=0"
                            ,FlagValue
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Extending2G_Name : global.ExtSetValue.Extending5G_Name)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Auth : global.ExtSetValue.Ext5G_Auth)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Encrypt : global.ExtSetValue.Ext5G_Encrypt)
                            ,encodeParam((FlagValue == 2) ?  global.ExtSetValue.Ext2G_Pass:global.ExtSetValue.Ext5G_Pass)));
                    break;

                case define.QUERY_STA:
                    // Built the same way as the APSTA request, with op_mode=sta and without
                    // ssid_policy.
                    mHttpRequestHelper.setPath(String.format("cgi-bin/wireless_apply.cgi?"
                            + "act=extender_setup"
                            + "&band=%d"
                            + "&op_mode=sta"
                            + "&ssid=%s"
                            + "&auth=%s"
                            + "&encrypt=%s"
                            + SetAuthKeyValue() + "%s"
                            + "&commit=0"
                            ,FlagValue
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Extending2G_Name : global.ExtSetValue.Extending5G_Name)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Auth : global.ExtSetValue.Ext5G_Auth)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Encrypt : global.ExtSetValue.Ext5G_Encrypt)
                            ,encodeParam((FlagValue == 2) ?  global.ExtSetValue.Ext2G_Pass:global.ExtSetValue.Ext5G_Pass)));
                    break;

                case define.QUERY_AP:
                    // Built the same way as the STA request, with op_mode=ap.
                    mHttpRequestHelper.setPath(String.format("cgi-bin/wireless_apply.cgi?"
                            + "act=extender_setup"
                            + "&band=%d"
                            + "&op_mode=ap"
                            + "&ssid=%s"
                            + "&auth=%s"
                            + "&encrypt=%s"
                            + SetAuthKeyValue() + "%s"
                            + "&commit=0"
                            ,FlagValue
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Extending2G_Name : global.ExtSetValue.Extending5G_Name)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Auth : global.ExtSetValue.Ext5G_Auth)
                            ,encodeParam((FlagValue == 2) ? global.ExtSetValue.Ext2G_Encrypt : global.ExtSetValue.Ext5G_Encrypt)
                            ,encodeParam((FlagValue == 2) ?  global.ExtSetValue.Ext2G_Pass:global.ExtSetValue.Ext5G_Pass)));
                    break;

                case define.QUERY_OFF:
                    // Sends only the band and the mode, so no SSID or key values are needed.
                    mHttpRequestHelper.setPath(String.format("cgi-bin/wireless_apply.cgi?"
                            + "act=extender_setup"
                            + "&band=%d"
                            + "&op_mode=off"
                            + "&commit=0"
                            ,FlagValue));
                    break;

                case define.QUERY_XMODE:
                    mHttpRequestHelper.setPath("cgi-bin/wireless_apply.cgi?"
                            + "act=extender_xmode"
                            + "&op_mode=1"
                            + "&commit=0");
                    break;

                case define.QUERY_DUMMY:
                    // The dummy code still goes through submit, with an empty path.
                    mHttpRequestHelper.setPath("");
                    break;
            }

            mHttpRequestHelper.submit(TargetQueryCode);
        }
    }

    /**
     * Returns the name of the key parameter for the three mode-setting codes and "" for every
     * other code. WEP ("64wep" or "128wep", in any case) is checked first and gives the WEP key
     * fields. Any other value except "off", including null, gives the WPA key field. Example:
     * FlagValue 2 with Ext2G_Encrypt "128WEP" returns "&wep_basic_key=1&wep_key1=".
     */
    public String SetAuthKeyValue( ) {
        String strFormStr = "";
        if(TargetQueryCode == define.QUERY_APSTA || TargetQueryCode == define.QUERY_STA || TargetQueryCode == define.QUERY_AP) {
            if( (FlagValue == 2 && "64wep".equalsIgnoreCase(global.ExtSetValue.Ext2G_Encrypt))
            || (FlagValue != 2 && "64wep".equalsIgnoreCase(global.ExtSetValue.Ext5G_Encrypt))
            || (FlagValue == 2 && "128wep".equalsIgnoreCase(global.ExtSetValue.Ext2G_Encrypt))
            || (FlagValue != 2 && "128wep".equalsIgnoreCase(global.ExtSetValue.Ext5G_Encrypt))) {
                strFormStr = "&wep_basic_key=1&wep_key1=";
            }
               else if( (FlagValue == 2 && !"off".equalsIgnoreCase(global.ExtSetValue.Ext2G_Encrypt))
            || (FlagValue != 2 && !"off".equalsIgnoreCase(global.ExtSetValue.Ext5G_Encrypt))) {
                strFormStr = "&wpapsk_key=";
            }
        }
        return strFormStr;
    }

    public void SetAPSTA(int mFlagValue, int ETimg) {

    }

    /**
     * String.valueOf turns null into the text "null", and URLEncoder turns spaces into '+'. UTF-8
     * is always available, so the catch branch that returns the raw text should not run.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}

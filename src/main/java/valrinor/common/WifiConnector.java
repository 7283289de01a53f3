/*
 * Joins the phone to the extender's Wi-Fi on an AsyncTask background thread and reports the
 * outcome on the main thread. submit stores the query code and starts the task. request first
 * removes saved networks that match EXT_NAME, then connects, alternating between EXT_NAME and
 * EXT_NAME2. On Android Q and later it makes one attempt through
 * ConnectivityManager.requestNetwork. On older versions it adds an open WifiConfiguration and
 * tries up to define.RETRY_COUNT times, checking both the SSID and the gateway address. request
 * ends by calling finish or loadFailed, which pass RequestCode to the listener.
 */
package valrinor.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiConnector extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Nothing in this class assigns this field, so the listener always receives 0 here.
     */
    int resCode;
    int RequestCode;
    int RetryCount;
    Activity mActivity;
    String strSSID;
    OnLoadFinishListener mLoadFinishListener;
    Boolean bFirstConnectSSID = false;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even though request
     * runs in the background.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    String strPW = "";
    /**
     * Network id enabled in the latest pre-Q attempt; it is removed again when that attempt fails.
     */
    int NetId;
    /**
     * Empty before the first attempt; afterwards it holds the SSID tried in the current round.
     */
    String networkSSID = "";
    /**
     * -1 means waiting, 1 means bound to the extender, and -2 means the system reported the
     * network unavailable. The network callback writes it and the polling loop reads it.
     */
    int wifi_con_status = -1;

    public WifiConnector(Activity mAct, OnLoadFinishListener Listener, String mSSID) {
        mActivity = mAct;
        mLoadFinishListener = Listener;
        strSSID = mSSID;
        RetryCount = 0;
        bFirstConnectSSID = false;
    }

    public WifiConnector(Activity mAct, OnLoadFinishListener Listener, String mSSID, Boolean FirstConnectSSID) {
        mActivity = mAct;
        mLoadFinishListener = Listener;
        strSSID = mSSID;
        RetryCount = 0;
        bFirstConnectSSID = FirstConnectSSID;
    }
    /**
     * execute may be called only once per AsyncTask instance; a second submit on the same object
     * throws.
     */
    public void submit(int QueryCode) {
        RequestCode = QueryCode;
        execute();
    }

    @Override
    protected Integer doInBackground(Integer... unused) {
        request();
        return null;
    }

    protected void request() {

        final WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int res = 0;
        try {
            // Gives the radio 5 seconds to come up before the saved networks are read.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                Thread.sleep(5000);
            }

            final List<WifiConfiguration>
                    configured = wifiManager.getConfiguredNetworks();
            // Saved SSIDs are compared in lowercase with contains, so entries for both extender
            // names are removed before a fresh entry is added.
            if(configured != null && configured.size() > 0)
            {
                for( WifiConfiguration NativeConfiguration : configured) {

                    String configSsid = NativeConfiguration.SSID.toLowerCase();
                    String extName = define.EXT_NAME.toLowerCase();

                    if(configSsid != null && extName != null) {
                        if(configSsid.contains(extName)) {
                            wifiManager.removeNetwork(NativeConfiguration.networkId);
                            Log.d("jiytest", "Extender 등록된 연결 네트워크 삭제");
                        }
                    }
                }
            }

            // Alternates the target: "" becomes EXT_NAME, EXT_NAME becomes EXT_NAME2, and
            // EXT_NAME2 becomes EXT_NAME again.
            do {
                if(networkSSID.equals("") || networkSSID.equals(define.EXT_NAME2)) {
                    networkSSID = define.EXT_NAME;
                }
                else {
                    networkSSID = define.EXT_NAME2;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    wifi_con_status = -1;
                    final ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // The specifier sets only the SSID and no passphrase, so it matches an open
                    // network.
                    NetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                            .setSsid(networkSSID)
                            .build();

                    // Removing the INTERNET capability lets a network that has no internet route
                    // still satisfy the request.
                    NetworkRequest request =
                            new NetworkRequest.Builder()
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    .setNetworkSpecifier(specifier)
                                    .build();

                    ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            int info2 = wifiManager.getDhcpInfo().gateway;

                            // The gateway int holds the first octet in its lowest byte. Example:
                            // 0xFE00A8C0 gives 192.168.0.254. Masking with 0xff cancels the sign
                            // bits that >> copies in for negative values.
                            String ip = String.format("%d.%d.%d.%d", (info2 & 0xff), (info2 >> 8 & 0xff), (info2 >> 16 & 0xff), (info2 >> 24 & 0xff));
                            // If the gateway matches neither address, the status stays -1 and the
                            // wait below runs until it times out.
                            if(define.EXT_IP.equals(ip) || define.EXT_IP2.equals(ip) ) {
                                // Binding sends the whole process's later sockets, HTTP requests
                                // included, over this network.
                                connectivityManager.bindProcessToNetwork(network);
                                wifi_con_status = 1;
                            }
                        }

                        @Override
                        public void onUnavailable() {
                            wifi_con_status = -2;
                        }
                    };

                    connectivityManager.requestNetwork(request, mNetworkCallback);
                    long startTime = System.currentTimeMillis();
                    res = 0;
                    // Wait for the callback to report the connection result
                    while(wifi_con_status == -1) {
                        // Polling continues while either condition holds. It ends only when more
                        // than 30,000 ms have passed and res is above 30, which is about 31
                        // seconds with 1-second sleeps.
                        if((System.currentTimeMillis() - startTime <= 30000) || (res <= 30)) {
                            res++;
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {}
                        }
                        else {
                            break;
                        }
                    }
                    // On success the callback stays registered, which keeps the network request
                    // active.
                    if(wifi_con_status == 1) {
                        finish();
                    }
                    else {
                        connectivityManager.unregisterNetworkCallback(mNetworkCallback);
                        loadFailed();
                    }

                    // The Q path makes exactly one attempt. RetryCount stays 0, so the check after
                    // the loop reports nothing more.
                    break;
                }

                // Describes an open network (KeyMgmt.NONE), quoted the way WifiConfiguration
                // requires.
                WifiConfiguration conf = new WifiConfiguration();
                conf.SSID = "\"" + networkSSID + "\"";

                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedAuthAlgorithms.clear();
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                wifiManager.addNetwork(conf);
                List<WifiConfiguration>
                        list = wifiManager.getConfiguredNetworks();
                // Finds the entry just added by its quoted SSID and switches to it. enableNetwork
                // with true disables the other saved networks.
                for (WifiConfiguration i : list) {

                    if (i.SSID != null && i.SSID.equals("\"" + networkSSID + "\"")) {
                        wifiManager.disconnect();
                        wifiManager.enableNetwork(i.networkId, true);
                        wifiManager.reconnect();

                        this.NetId = i.networkId;

                        break;
                    }
                }
                // Waits 10 seconds for association and DHCP before checking the result.
                Thread.sleep(10000);
                String chkssid = wifiManager.getConnectionInfo().getSSID();
                if(chkssid.startsWith("\"") && chkssid.endsWith("\"")) {
                    chkssid = chkssid.substring(1, chkssid.length() - 1);
                }

                int gip = wifiManager.getDhcpInfo().gateway;
                String gatewayAddress =
                        String.format("%d.%d.%d.%d",
                                (gip & 0xff),
                                (gip >> 8 & 0xff),
                                (gip >> 16 & 0xff),
                                (gip >> 24 & 0xff));
                Log.d("jiytest", "gateway ip: " + gatewayAddress);
                String currentSsid = chkssid.toLowerCase();
                // Compares against strSSID from the constructor, not networkSSID. Because the
                // comparison ignores case, either extender name matches when strSSID is EXT_NAME.
                String targetSsid = strSSID.toLowerCase();
                Log.d("jiytest", currentSsid + "::::" + targetSsid);

                if(currentSsid != null && targetSsid != null) {
                    if(currentSsid.equalsIgnoreCase(targetSsid)) {
                        // Success requires both the right SSID and a gateway equal to EXT_IP or
                        // EXT_IP2.
                        if (define.EXT_IP.equals(gatewayAddress) || define.EXT_IP2.equals(gatewayAddress)) {
                            Log.d("jiytest", "Extender 연결확인");
                            finish();
                            break;
                        }
                    }
                }

                // Uses the list read before the first attempt and removes entries whose SSID
                // contains the name just tried.
                if(configured != null && configured.size() > 0)
                {
                    for( WifiConfiguration NativeConfiguration : configured) {

                        String configSsid = NativeConfiguration.SSID.toLowerCase();
                        String targetName = networkSSID.toLowerCase();

                        if(configSsid != null && targetName != null) {
                            if(configSsid.contains(targetName)) {
                                wifiManager.removeNetwork(NativeConfiguration.networkId);
                                Log.d("jiytest", "Extender 등록된 연결 네트워크 삭제");
                            }
                        }
                    }
                }

                wifiManager.removeNetwork(this.NetId);

                Log.d("jiytest", "Retry count : " + RetryCount);

                RetryCount++;
            } while (RetryCount < define.RETRY_COUNT);

            // Reached after the loop has used up every retry, since a successful attempt leaves
            // the loop with break.
            if (RetryCount >= define.RETRY_COUNT) {
                loadFailed();
            }

        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is reported as a failure.
            loadFailed();
        }

        return;
    }

    protected void finish() {
        // RequestCode and resCode are read when the Runnable runs on the main thread, not when it
        // is posted.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            mLoadFinishListener.onLoadFinish(RequestCode, resCode);
            }
        });
    }

    protected void loadFailed() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadFinishListener.onLoadFail(RequestCode, resCode);
            }
        });
    }

    /**
     * 주어진 {@link List<WifiConfiguration>}를 priority로 정렬하는 함수
     * @param list
     */
    private void sortByPriority(List<WifiConfiguration> list) {

        Collections.sort(list, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration object1, WifiConfiguration object2) {
                // Gives ascending order, with lower priority values first.
                return object1.priority - object2.priority;
            }
        });
    }

    /**
     * Null or empty input returns "", and input already wrapped in quotes is returned unchanged.
     * Example: abc becomes "\"abc\"". A lone quote character has lastPos 0, so it gets wrapped.
     */
    public static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        final int lastPos = string.length() - 1;
        if (lastPos > 0 && (string.charAt(0) == '"' && string.charAt(lastPos) == '"')) {
            return string;
        }

        return "\"" + string + "\"";
    }
}

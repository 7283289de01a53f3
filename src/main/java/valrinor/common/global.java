/*
 * Holds app-wide static state shared by screens and helper classes: animation frame lists, scan
 * results, extender information, the settings QueryManager reads when it builds requests, one
 * shared QueryManager, and the power and Wi-Fi locks. Because all of it is static, values last for
 * the life of the process, and a change made by one screen is seen by the others. The two
 * SetEnable overloads keep a view's enabled flag and its background drawable in step. Finish ends
 * the given activity and then the process.
 */
package valrinor.common;

import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrinor.struct.ExtInfo;
import valrinor.struct.ExtSetValue;
import valrinor.struct.WirelessInfo;

import java.util.ArrayList;

import kr.co.torrorex.iptime_extender.R;

public class global {

    //Animation Data
    public static ArrayList<AnimationData> Ani_Greeting = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_Find = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_Alert = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_Init = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_ExtModeA3 = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_ExtModeN3 = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_ExtModeEX2 = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_ExtModeU1 = new ArrayList<>();
    public static ArrayList<AnimationData> Ani_ExtModeA8 = new ArrayList<>();

    //Extender Scan Wireless Data
    public static ArrayList<WirelessInfo> arrWireless = new ArrayList<>();

    //Extender Information Data
    public static ExtInfo ExtInfo = new ExtInfo();

    //Extender Configuration Change Data
    public static ExtSetValue ExtSetValue = new ExtSetValue();


    //Extender QueryManger(Command/Queue )
    public static QueryManager QueryManager = new QueryManager();

    public static Boolean bEXTSET_ADMIN = false;

    ///Extender Device Model
    public static int ExtModel = 0;

    public static TextView Countdown;

    /**
     * Finish releases these locks and sets them to null when they are set.
     */
    public static PowerManager.WakeLock mWakeLock;
    public static WifiManager.WifiLock mWifilock;

    /**
     * Enabled views get button_draw and disabled ones get button_disabled, so a view's look
     * matches whether it can be clicked.
     */
    public static void SetEnable( Button obj, Boolean bEnable) {
        if(bEnable) {
            obj.setEnabled(true);
            obj.setBackgroundResource(R.drawable.button_draw);
        }
        else {
            obj.setEnabled(false);
            obj.setBackgroundResource(R.drawable.button_disabled);
        }
    }

    /**
     * Same as the Button overload, for layouts used as buttons.
     */
    public static void SetEnable( LinearLayout obj, Boolean bEnable ) {
        if(bEnable) {
            obj.setEnabled(true);
            obj.setBackgroundResource(R.drawable.button_draw);
        }
        else {
            obj.setEnabled(false);
            obj.setBackgroundResource(R.drawable.button_disabled);
        }
    }

    /**
     * Finishes the activity, then kills this app's own process by its pid.
     */
    public static void Finish(BaseActivity objActivity) {
        objActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        // Each lock is released only when its field is non-null, and is then cleared so that a
        // second release is not attempted.
        if (mWifilock != null)
        {
            mWifilock.release();
            mWifilock = null;
        }
        if (mWakeLock != null)
        {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}

/*
 * Shows the greeting screen with an image animation and a Next button that checks device settings
 * before moving on to network setup. The animation runs in an AniThread bound to the main image.
 * It is stopped when the fragment is hidden or its view is destroyed, and restarted when the
 * fragment is shown again. Next first requires Wi-Fi on (Android 10 and later) and then the GPS
 * provider on (Android 8 and later). When either is off, a dialog offers the matching system
 * settings page. Only when both checks pass is the network-setup screen opened with this fragment
 * as target.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrinor.common.AniThread;
import valrinor.common.BaseActivity;
import valrinor.common.global;

import kr.co.torrorex.iptime_extenter.R;

public class Fragment_Greeting extends Fragment {
    protected BaseActivity mActivity;
    protected Fragment_Greeting mMainFragment;
    protected Button Btn_Next;
    protected ImageView Img_main;
    protected TextView subTitleText;
    /**
     * At most one animation thread is kept here; every path stops and clears it before dropping or
     * replacing it.
     */
    protected AniThread mAniThread;

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            if (mAniThread != null) {
                mAniThread.StopAniThread();
                mAniThread = null;
            }
        } else {
            SetInitView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation along with the view whose image it drives.
        if (mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity)this.getActivity();
        // Finds the instance under the "greeting" string that Opener.commit passes. If it is null,
        // Next does nothing after the checks pass.
        mMainFragment = (Fragment_Greeting) mActivity.getSupportFragmentManager().findFragmentByTag("greeting");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greeting, container, false);
        Img_main = view.findViewById(R.id.img_main);
        subTitleText = view.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);
        Btn_Next = view.findViewById(R.id.sub_footerbar).findViewById(R.id.btn_run);
        return view;
    }

    /**
     * Checks only the GPS provider, so a device with network location on but GPS off counts as
     * off.
     */
    private boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager)mActivity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The dialog is non-cancelable. Yes opens the location-source settings; No dismisses and
     * leaves the user on this screen.
     */
    private void askMovetoLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle( getResources().getString(R.string.permission_notification));
        builder.setMessage(getResources().getString(R.string.ask_locaktion_service_on));
        builder.setPositiveButton(getResources().getString(R.string.BTN_YES),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        })
                .setNegativeButton(getResources().getString(R.string.BTN_NO),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }


    /**
     * Unlike the location dialog, this one keeps the default cancelable behaviour, so back or an
     * outside touch also dismisses it.
     */
    private void askMoveToSettingForWifiOn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.permission_notification);
        builder.setMessage(R.string.noti_turn_on_wifi);
        builder.setPositiveButton(R.string.BTN_YES,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        })
                .setNegativeButton(R.string.BTN_NO,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh creation sets up the screen; a recreated fragment closes the activity instead.
        if(savedInstanceState == null) {
            subTitleText.setText(R.string.FRAGMENT_GREETING_SUBTITLE);
            SetInitView();


            Btn_Next.setText(R.string.BTN_NEXT);


            Btn_Next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each failed check shows its dialog and returns, so the user must press Next
                    // again after changing the setting. Wi-Fi is checked before location.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WifiManager wifiManager = (WifiManager)mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                        // A null WifiManager skips the Wi-Fi check rather than blocking.
                        if(wifiManager != null && !wifiManager.isWifiEnabled()) {
                            askMoveToSettingForWifiOn();
                            return;
                        }
                    }
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!isLocationServiceEnabled()) {
                            askMovetoLocation();
                            return;
                        }
                    }
                    if(mMainFragment!=null) {
						new Fragment_InitNetwork.Opener(mActivity,mMainFragment,null).commit();
                    }
                }
            });

        } else {
            mActivity.finish();
        }
    }
    /**
     * Stops any running animation before starting a new one, so repeated calls, on creation and on
     * each unhide, never leave two threads driving the same image.
     */
    public void SetInitView() {
        if (mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }
        mAniThread =  new AniThread(mActivity, Img_main, global.Ani_Greeting);
        mAniThread.StartAniThread();
    }

    /**
     * The two-argument constructor sets manual to true; the three-argument one sets it to false.
     */
    public static class Opener {
        protected final BaseActivity activity;
        protected final Fragment target;
        protected Bundle args;
        protected boolean manual=false;
        public Opener(BaseActivity activity, Fragment target) {
            this(activity, target, null);
            manual = true;
        }

        public Opener(BaseActivity activity, Fragment target, Bundle args) {
            this.activity = activity;
            this.target = target;
            this.args = args;
            manual = false;
        }

        /**
         * Creates args if missing and always stores the manual flag. The fragment is added only
         * when both the activity and the target are non-null.
         */
        public void commit() {
            if(this.args == null) {
                this.args = new Bundle();
            }
            this.args.putBoolean("manual",this.manual);
            if(this.activity != null && this.target !=null) {
                this.activity.addFragmentForResponse(this.target, R.id.content, Fragment_Greeting.class.getName(),"greeting",this.target.getTag(),0,this.args,true);
            }
        }
    }

}

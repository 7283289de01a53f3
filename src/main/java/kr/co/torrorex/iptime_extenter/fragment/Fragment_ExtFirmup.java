/*
 * Shows a firmware screen: a subtitle, the firmware version from global.ExtInfo, an alert
 * animation in the main image, and an end button that calls global.Finish. onCreateView inflates
 * and binds the views, and onActivityCreated fills them, so it relies on those fields already
 * being set. mAniThread holds at most one animation: SetInitView stops any running one before
 * starting a new one, and hiding the fragment or destroying its view stops it. Opener adds this
 * fragment to the activity's content frame under the tag "extfirmup", with a manual flag in its
 * arguments.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.content.Context;
import android.os.Bundle;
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

public class Fragment_ExtFirmup extends Fragment {

    /**
     * Set in onAttach from getActivity cast to BaseActivity; a host of any other type fails that
     * cast.
     */
    protected BaseActivity mActivity;
    /**
     * Looked up by the "extfirmup" tag when attaching; null if the fragment manager holds no
     * fragment with that tag.
     */
    protected Fragment_ExtFirmup mMainFragment;

    protected ImageView Img_main;
    protected TextView  subTitleText;
    protected TextView 	mTxt_Version;

    protected Button    Btn_End;
    protected AniThread mAniThread;

    public Fragment_ExtFirmup() {}

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The animation runs only while the fragment is visible. It is stopped and dropped when hidden
     * and restarted through SetInitView when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if(mAniThread != null) {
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

        if(mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        mActivity = (BaseActivity) getActivity();

        mMainFragment = (Fragment_ExtFirmup) mActivity.getSupportFragmentManager().findFragmentByTag("extfirmup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_extfirmup, container, false);

        Img_main 	= currentView.findViewById(R.id.img_main);
        mTxt_Version 	= currentView.findViewById(R.id.txt_version);

        // The subtitle and button sit inside the included title and footer bars, so they are found
        // through those containers.
        subTitleText = currentView.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);
        Btn_End = currentView.findViewById(R.id.sub_footerbar).findViewById(R.id.btn_run);

        return currentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored state bundle means the host was recreated; the whole activity is closed
        // rather than rebuilding this screen.
        if (savedInstanceState != null) {
            mActivity.finish();
            return;
        }

        subTitleText.setText(R.string.FRAGMENT_EXTFIRMUP_SUBTITLE);

        // The version text is the description string, one space, then the firmware version held in
        // global.ExtInfo.
        mTxt_Version.setText(mActivity.getString(R.string.FRAGMENT_EXTFIRMUP_DESC2) + " " + global.ExtInfo.firmware_version);
        SetInitView();

        Btn_End.setText(R.string.BTN_END);

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                global.Finish(mActivity);
            }
        });
    }

    public void SetInitView() {

        if(mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }

        // The animation plays the global.Ani_Alert frames into Img_main.
        mAniThread = new AniThread(mActivity, Img_main, global.Ani_Alert);

        if(mAniThread != null) {
            mAniThread.StartAniThread();
        }
    }

    public static class Opener{
        protected final BaseActivity activity;
        protected final Fragment target;
        protected boolean manual;
        protected Bundle args;

        /**
         * The two-argument form starts with no bundle and marks the open as manual; the
         * three-argument form keeps the given bundle and records false.
         */
        public Opener(BaseActivity activity,Fragment target){
            this(activity,target,null);
            this.manual = true;
        }

        public Opener(BaseActivity activity,Fragment target, Bundle bundle){
            this.activity = activity;
            this.target = target;
            this.args = bundle;
            this.manual = false;
        }

        /**
         * Writes the manual flag into the arguments every time, making a bundle if none was given,
         * and adds nothing when the activity or target is null.
         */
        public void commit(){
            if(this.args == null){
                this.args = new Bundle();
            }
            args.putBoolean("manual",this.manual);
            if(this.activity != null && this.target != null){
                // Uses the "extfirmup" tag that onAttach looks up and the R.id.content frame, and
                // also passes along the target fragment's own tag.
                this.activity.addFragmentForResponse(this.target,R.id.content, Fragment_ExtFirmup.class.getName(),"extfirmup",this.target.getTag(), 0,args,true);
            }
        }
    }
}

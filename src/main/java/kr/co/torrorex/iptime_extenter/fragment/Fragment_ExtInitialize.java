/*
 * Shows instruction texts for the model in global.ExtModel: four description lines and a
 * model-specific animation in the main image, under a subtitle, with a previous button.
 * onCreateView inflates and binds the views. onActivityCreated then sizes the image, sets the
 * texts through SetInitView and wires the button. mAniThread holds at most one animation: it is
 * stopped before SetInitView picks a new one, and also when the fragment is hidden, when its view
 * is destroyed and when the button is pressed. Opener adds this fragment to the content frame
 * under the tag "extinit", with a manual flag in its arguments.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import valrinor.common.AniThread;
import valrinor.common.BaseActivity;
import valrinor.common.define;
import valrinor.common.global;

import kr.co.torrorex.iptime_extenter.R;

public class Fragment_ExtInitialize extends Fragment {
    /**
     * Set in onAttach from getActivity cast to BaseActivity; every later call to the host goes
     * through it.
     */
    protected BaseActivity mActivity;

    /**
     * Looked up by the "extinit" tag when attaching; null if the fragment manager holds no
     * fragment with that tag.
     */
    protected Fragment_ExtInitialize mMainFragment;

    protected AniThread mAniThread;
    protected ImageView Img_main;
    protected TextView Text_Desc1;
    protected TextView Text_Desc2;
    protected TextView Text_Desc3;
    protected TextView Text_Desc4;
    protected Button    Btn_End;

    protected int mExtModel;

    protected TextView subTitleText;

    public Fragment_ExtInitialize() {}

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The animation runs only while the fragment is visible. It is stopped when hidden and rebuilt
     * through SetInitView when shown.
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

        mMainFragment = (Fragment_ExtInitialize) mActivity.getSupportFragmentManager().findFragmentByTag("extinit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_extinitialize, container, false);

        Img_main 	= currentView.findViewById(R.id.img_main);
        Text_Desc1 	= currentView.findViewById(R.id.Text_Desc1);
        Text_Desc2 	= currentView.findViewById(R.id.Text_Desc2);
        Text_Desc3 	= currentView.findViewById(R.id.Text_Desc3);
        Text_Desc4 	= currentView.findViewById(R.id.Text_Desc4);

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

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image takes the full display width and half its height; for a 1080 by 2341 pixel
        // display that is 1080 by 1170, since integer division drops the odd pixel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels / 2);
        Img_main.setLayoutParams(params);

        subTitleText.setText(R.string.FRAGMENT_EXTINITIALIZE_SUBTITLE);

        // The texts and animation depend on global.ExtModel, so this runs only after onCreateView
        // has bound the views.
        SetInitView();

        Btn_End.setText(R.string.BTN_PREV);

        Btn_End.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is stopped before leaving so it no longer draws into a view that
                // is being removed.
                if(mAniThread != null) {
                    mAniThread.StopAniThread();
                    mAniThread = null;
                }

                // Nothing is popped unless a fragment tagged "extsearch_fail" exists; otherwise
                // the button only stops the animation.
                Fragment_ExtSearch_Fail mSearchFailFrag = (Fragment_ExtSearch_Fail) mActivity.getSupportFragmentManager().findFragmentByTag("extsearch_fail");

                if(mSearchFailFrag != null) {
                    // An inclusive pop removes the back stack entry named "extsearch_fail" and
                    // every entry above it.
                    mActivity.getSupportFragmentManager().popBackStack("extsearch_fail", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        });
    }

    public void SetInitView() {

        // This runs again each time the fragment is shown, so any running animation is stopped and
        // dropped first, which keeps at most one AniThread alive.
        if(mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }

        // The A8 case shares the first three A3 descriptions and differs in the fourth and in the
        // animation. Any unlisted value leaves the texts as they were and starts no animation.
        switch (global.ExtModel)
        {
            case define.EXTMODEL_A3:
                Text_Desc1.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC1);
                Text_Desc2.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC2);
                Text_Desc3.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC3);
                Text_Desc4.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC4);
                mAniThread = new AniThread(mActivity, Img_main, global.Ani_ExtModeA3);
                break;
            case define.EXTMODEL_A8:
                Text_Desc1.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC1);
                Text_Desc2.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC2);
                Text_Desc3.setText(R.string.FRAGMENT_EXTINITIALIZE_A3_DESC3);
                Text_Desc4.setText(R.string.FRAGMENT_EXTINITIALIZE_A8_DESC4);
                mAniThread = new AniThread(mActivity, Img_main, global.Ani_ExtModeA8);
                break;
            case define.EXTMODEL_N3:
                Text_Desc1.setText(R.string.FRAGMENT_EXTINITIALIZE_N3_DESC1);
                Text_Desc2.setText(R.string.FRAGMENT_EXTINITIALIZE_N3_DESC2);
                Text_Desc3.setText(R.string.FRAGMENT_EXTINITIALIZE_N3_DESC3);
                Text_Desc4.setText(R.string.FRAGMENT_EXTINITIALIZE_N3_DESC4);
                mAniThread = new AniThread(mActivity, Img_main, global.Ani_ExtModeN3);
                break;
            case define.EXTMODEL_EX2:
                Text_Desc1.setText(R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC1);
                Text_Desc2.setText(R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC2);
                Text_Desc3.setText(R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC3);
                Text_Desc4.setText(R.string.FRAGMENT_EXTINITIALIZE_EX2_DESC4);
                mAniThread = new AniThread(mActivity, Img_main, global.Ani_ExtModeEX2);
                break;
            case define.EXTMODEL_U1:
                Text_Desc1.setText(R.string.FRAGMENT_EXTINITIALIZE_U1_DESC1);
                Text_Desc2.setText(R.string.FRAGMENT_EXTINITIALIZE_U1_DESC2);
                Text_Desc3.setText(R.string.FRAGMENT_EXTINITIALIZE_U1_DESC3);
                Text_Desc4.setText(R.string.FRAGMENT_EXTINITIALIZE_U1_DESC4);
                mAniThread = new AniThread(mActivity, Img_main, global.Ani_ExtModeU1);
                break;
        }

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
                // Uses the "extinit" tag that onAttach looks up and the R.id.content frame, and
                // also passes along the target fragment's own tag.
                this.activity.addFragmentForResponse(this.target,R.id.content, Fragment_ExtInitialize.class.getName(),"extinit",this.target.getTag(), 0,args,true);
            }
        }
    }
}

/*
 * Shows the screen reached when the extender cannot be found, with an alert animation and two ways
 * forward. The retry button pops the back stack through the "extsearch" entry. Each of the five
 * model images stores its model in global.ExtModel and opens Fragment_ExtInitialize, and the
 * how-to text opens the same screen without setting a model. A one-time layout listener sizes the
 * model area from the width of one model image. Opener adds this fragment under the tag
 * "extsearch_fail", which onAttach uses to find mMainFragment.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

public class Fragment_ExtSearch_Fail extends Fragment {


    protected ImageView Img_main;
    protected AniThread mAniThread = null;
    protected BaseActivity mActivity;
    /**
     * This instance, found by the "extsearch_fail" tag, is passed as the origin to
     * Fragment_ExtInitialize.Opener.
     */
    protected Fragment_ExtSearch_Fail mMainFragment = null;

    protected TextView subTitleText;

    /**
     * Five model images laid out inside LL_ExtInitMain; BtnImg_A3 also serves as the size
     * reference for that area.
     */
    protected ImageView BtnImg_A3;
    protected  ImageView BtnImg_N3;
    protected  ImageView BtnImg_EX2;
    protected  ImageView BtnImg_U1;
    protected  ImageView BtnImg_A8;

    protected  TextView  mTxtHowInit;
    protected LinearLayout LL_ExtInitMain;

    protected Button Btn_Next;

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Hiding stops the alert animation; showing the fragment again restarts it through
     * SetInitView.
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
     * The host must be a BaseActivity. mMainFragment comes from the "extsearch_fail" tag that
     * Opener.commit assigns; while no fragment carries it, the lookup returns null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (BaseActivity)getActivity();
        mMainFragment =  (Fragment_ExtSearch_Fail)mActivity.getSupportFragmentManager().findFragmentByTag("extsearch_fail");
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        View rootView = inflater.inflate(
            R.layout.fragment_extsearch_fail, container, false);

        Img_main = rootView.findViewById(R.id.img_main);

        mTxtHowInit = rootView.findViewById(R.id.txt_howinit);

        LL_ExtInitMain = rootView.findViewById(R.id.LL_ExtInitMain);

        BtnImg_A3 = rootView.findViewById(R.id.BtnImg_A3);
        BtnImg_N3 = rootView.findViewById(R.id.BtnImg_N3);
        BtnImg_EX2 = rootView.findViewById(R.id.BtnImg_EX2);
        BtnImg_U1 = rootView.findViewById(R.id.BtnImg_U1);
        BtnImg_A8 = rootView.findViewById(R.id.BtnImg_A8);

        subTitleText = rootView.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);

        Btn_Next = rootView.findViewById(R.id.sub_footerbar).findViewById(R.id.btn_run);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) { //Phone is on ConfigChanged, close this Activity
            mActivity.finish();
        } else {

            // Sizing waits for a layout pass, because view widths are 0 before the first layout.
            BtnImg_A3.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Make the model area twice as tall as one model button is wide
                            int Height = BtnImg_A3.getWidth() * 2;
                            // Example: if BtnImg_A3 is 200 px wide, the area keeps its current
                            // width and becomes 400 px tall.
                            int Width = LL_ExtInitMain.getWidth();

                            // New LinearLayout params replace the old ones, so margins or weight
                            // set in the layout file are not kept.
                            ViewGroup.LayoutParams Params = new LinearLayout.LayoutParams(Width, Height);
                            LL_ExtInitMain.setLayoutParams(Params);
                            // Removed after the first pass. Setting the params triggers another
                            // layout, which would otherwise run this again on that pass and every
                            // later one.
                            BtnImg_A3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

            subTitleText.setText(R.string.FRAGMENT_EXTSEARCH_FAIL_SUBTITLE);

            SetInitView();

            // The footer button becomes a retry button on this screen.
            Btn_Next.setText(R.string.BTN_RETRY);

            Btn_Next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(mAniThread != null) {
                        mAniThread.StopAniThread();
                        mAniThread = null;
                    }

                    // Pops every back-stack entry above the one named "extsearch" and that entry
                    // too. If no fragment has that tag, nothing is popped and this screen stays.
                    // Fragment_ExtSearch restarts its search whenever it is shown again.
                    Fragment_ExtSearch mWiFiSearchFragment = (Fragment_ExtSearch)mActivity.getSupportFragmentManager().findFragmentByTag("extsearch");
                    if(mWiFiSearchFragment != null)
                        mActivity.getSupportFragmentManager().popBackStack("extsearch", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            });

            BtnImg_A3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The chosen model is left in global.ExtModel for the initialize screen; the
                    // other four images differ only in the constant they store.
                    global.ExtModel = define.EXTMODEL_A3;
                    new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

            BtnImg_N3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    global.ExtModel = define.EXTMODEL_N3;
                    new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

            BtnImg_EX2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    global.ExtModel = define.EXTMODEL_EX2;
                    new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

            BtnImg_U1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    global.ExtModel = define.EXTMODEL_U1;
                    new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

            BtnImg_A8.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    global.ExtModel = define.EXTMODEL_A8;

                    new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

            mTxtHowInit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the same initialize screen without setting a model, so global.ExtModel
                    // keeps whatever value it already had.
                    if(mMainFragment != null)
                        new Fragment_ExtInitialize.Opener(mActivity, mMainFragment, null).commit();
                }
            });

        }
    }

    /**
     * Replaces any running animation with the alert animation. Called on creation and each time
     * the fragment is shown again.
     */
    public void SetInitView()
    {
        if(mAniThread != null) {
            mAniThread.StopAniThread();
            mAniThread = null;
        }

        mAniThread = new AniThread(mActivity, Img_main, global.Ani_Alert );
        mAniThread.StartAniThread();
    }

    /**
     * Works like Fragment_ExtSearch.Opener but adds this fail screen under the tag
     * "extsearch_fail". The two-argument constructor marks the open as manual, and a null activity
     * or target makes commit do nothing.
     */
    public static class Opener {

        protected final BaseActivity activity;
        protected final Fragment target;

        protected Bundle args;
        protected boolean manual;

        public Opener(BaseActivity activity, Fragment fragment) {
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
            if (args == null) args = new Bundle();

            args.putBoolean("manual",manual);

            if (activity != null) {
                if (target != null) {
                    activity.addFragmentForResponse(
                            target,
                            R.id.content,
                            Fragment_ExtSearch_Fail.class.getName(),
                            "extsearch_fail",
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

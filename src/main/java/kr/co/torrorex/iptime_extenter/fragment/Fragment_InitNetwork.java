/*
 * Shows a confirmation step in which a checkbox gates the Next button, and supplies an Opener that
 * adds this fragment to the host activity. onAttach looks up the instance registered under the tag
 * "initnetwork" and keeps it as mMainFragment. onCreateView binds the views, and onActivityCreated
 * then sets texts and attaches listeners. Next hands mMainFragment to Fragment_ExtSearch.Opener.
 * Whenever the hidden state changes, SetInitView clears the checkbox and disables Next, so the
 * user must confirm again each time.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import valrinor.common.BaseActivity;
import valrinor.common.global;

import kr.co.torrorex.iptime_extenter.R;

public class Fragment_InitNetwork  extends Fragment {

    protected BaseActivity mActivity;
    /**
     * Found by the "initnetwork" tag that Opener.commit registers, and may be null, in which case
     * Next does nothing.
     */
    protected Fragment_InitNetwork mMainFragment;

    protected TextView  subTitleText;
    protected Button Btn_Next;


    protected CheckBox Chk_Confirm;
    protected LinearLayout LL_Confirm;




    @Override
    public void onAttach( Context context ) {

        super.onAttach(context);

        // The cast throws ClassCastException unless the host activity extends BaseActivity.
        mActivity = (BaseActivity) getActivity();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        mMainFragment = (Fragment_InitNetwork) fm.findFragmentByTag("initnetwork");

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_initnetwork, container, false);

        Chk_Confirm = v.findViewById(R.id.Chk_Confirm);
        LL_Confirm  = v.findViewById(R.id.LL_Confirm);

        // The title view lives inside the included sub_titlebar layout, so it is looked up within
        // that view rather than the whole fragment.
        subTitleText = v.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);
        Btn_Next  =  v.findViewById(R.id.sub_footerbar).findViewById(R.id.btn_run);



        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored instance is not resumed; the activity is closed instead
        if (savedInstanceState != null) {
            mActivity.finish();
            return;
        }

        subTitleText.setText(R.string.FRAGMENT_INITNETWORK_SUBTITLE);

        // Runs before the checkbox listener is attached, so the uncheck here notifies no listener;
        // the explicit disable in SetInitView is what starts Next disabled.
        SetInitView();

        Btn_Next.setText(R.string.BTN_NEXT);
        Btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMainFragment == null)
                    return;


                new Fragment_ExtSearch.Opener(mActivity,mMainFragment,null).commit();
            }
        });

        // Tapping anywhere on the confirm row flips the checkbox, and the checked-change listener
        // below then updates Next.
        LL_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Chk_Confirm.isChecked()){
                    Chk_Confirm.setChecked(false);
                }
                else{
                    Chk_Confirm.setChecked(true);
                }
            }
        });

        Chk_Confirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Next is enabled exactly while the box is checked.
                if(isChecked){
                    global.SetEnable(Btn_Next, true);
                }
                else{
                    global.SetEnable(Btn_Next, false);
                }
            }
        });
    }


    @Override
    public void onHiddenChanged( boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on both hiding and showing; the listener is attached by now, so unchecking a
        // checked box also disables Next through the listener.
        SetInitView();

    }


    public void SetInitView(){
        global.SetEnable(Btn_Next, false);
        Chk_Confirm.setChecked(false);
    }





    /**
     * Collects the activity, the fragment that expects a response, and optional arguments, then
     * adds this fragment in commit.
     */
    public static class Opener {
        protected boolean manual;
        protected final BaseActivity activity;
        protected final Fragment target;
        protected Bundle args;


        public Opener(final BaseActivity activity, final Fragment target)
        {
            this(activity, target, null);
            // Set after delegating, because the three-argument constructor sets manual to false.
            manual = true;
        }

        public Opener(final BaseActivity activity, final Fragment target, final Bundle args)
        {
            this.activity = activity;
            this.target = target;
            this.args = args;
            manual = false;
        }



        public void commit()
        {
            // A caller's Bundle is written to directly, so the "manual" key is added to the
            // caller's own object.
            if(args == null)
                args = new Bundle();
            args.putBoolean("manual", manual);

            // If the activity or target is null, nothing is added and no error is reported.
            if(this.activity != null && this.target != null) {
                activity.addFragmentForResponse(target, R.id.content, Fragment_InitNetwork.class.getName(), "initnetwork", target.getTag(), 0, args, true);
            }
        }
    }


}

/*
 * Base activity that adds a double back press to exit and helpers that add or replace fragments
 * with slide animations. Every fragment these helpers create is recorded in a list. onBackPressed
 * first offers the press to the newest visible one that implements OnBackPressedListener.
 * Otherwise the first press shows a toast and starts a two-second timer through the handler, and a
 * second press inside that window finishes the activity and kills the process.
 */
package valrinor.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.torrorex.iptime_extender.R;

public class BaseActivity extends FragmentActivity
{
    protected void onCreate(Bundle savedinstancestate)
    {
        super.onCreate(savedinstancestate);
    }
    private boolean isBackKeyPressed = false;
    private long currentTimeByMillis = 0;
    private static final int MILLIS_IN_SEC = 1000;
    private static final int BACKKEY_TIMEOUT = 2;
    private static final int MSG_TIMER_EXPIRED = 1;
    /**
     * Clears the pressed flag when the delayed message from startTimer arrives, so a press after
     * two seconds counts as a first press again.
     */
    private Handler backTimerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.what == MSG_TIMER_EXPIRED)
            {
                isBackKeyPressed = false;
            }
        }
    };

    /**
     * 백버튼 두번 클릭으로 앱 종료하기 위해 onBackPressed를 사용
     * 여기서 Fragment 구현하려면 아래의 리스너 구현할 것.
     */
    public interface OnBackPressedListener {
        void onBackPressed(BaseActivity baseActivity);
    }

    /**
     * Entries are appended by the helpers below and never removed here, so the visibility check in
     * onBackPressed is what skips fragments no longer shown.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onBackPressed() {
        // Walks from the newest entry back, so the most recently added visible listener takes the
        // press and the activity does nothing more.
        for (int i = fragments.size(); --i >= 0;) {
            Fragment f = fragments.get(i);
            if (f != null && f.isVisible()) {
                if (f instanceof OnBackPressedListener) {
                    ((OnBackPressedListener) f).onBackPressed(BaseActivity.this);
                    return;
                }
            }
        }

        if(!isBackKeyPressed)
        {
            isBackKeyPressed = true;
            currentTimeByMillis = Calendar.getInstance().getTimeInMillis();
            Toast.makeText(this, R.string.BYE_PRESS_TWO_TOUCH_BACK_KEY, Toast.LENGTH_SHORT).show();
            startTimer();
        }
        else
        {
            isBackKeyPressed = false;

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The window is 1000 * 2 = 2000 ms after the first press; a first press at t=5000
            // allows exit up to t=7000, and a later press only resets the flag.
            if(currentTime <= currentTimeByMillis + (MILLIS_IN_SEC * BACKKEY_TIMEOUT))
            {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Bypasses the fragment listeners and the exit prompt by calling the FragmentActivity default,
     * which pops the back stack or finishes.
     */
    public void backPressWithoutInterruption(){
        super.onBackPressed();
    }

    private void startTimer() {
        backTimerHandler.sendEmptyMessageDelayed(MSG_TIMER_EXPIRED, BACKKEY_TIMEOUT * MILLIS_IN_SEC);
    }

    public void addFragmentForResponse(String mFragmentClass, String mFragmentTag)
    {
        addFragmentForResponse(null, android.R.id.content, mFragmentClass, mFragmentTag);
    }

    public void addFragmentForResponse(Fragment mTargetFragment, int mContainerViewId, String mFragmentClass, String mFragmentTag)
    {
        // Defaults: no back stack name, request code 0, empty arguments, animation on.
        addFragmentForResponse(mTargetFragment, mContainerViewId, mFragmentClass, mFragmentTag, null, 0, new Bundle(), true);
    }

    public void addFragmentForResponse(Fragment mTargetFragment, int mContainerViewId, String mFragmentClass, String mFragmentTag, Bundle mFragmentArgs)
    {
        addFragmentForResponse(mTargetFragment, mContainerViewId, mFragmentClass, mFragmentTag, null, 0, mFragmentArgs, true);
    }

    public void addFragmentForResponse(Fragment mTargetFragment, int mContainerViewId, String mFragmentClass, String mFragmentTag, String mBackStackTag, int mTargetRequestCode)
    {
        addFragmentForResponse(mTargetFragment, mContainerViewId, mFragmentClass, mFragmentTag, mBackStackTag, mTargetRequestCode, new Bundle(), true);
    }

    /**
     * The new fragment is added on top of the target, which is hidden rather than removed; because
     * of addToBackStack, a back press pops it and shows the target again. commitAllowingStateLoss
     * lets the commit run even after state is saved, though the change can then be lost on
     * restore.
     */
    public void addFragmentForResponse(Fragment mTargetFragment, int mContainerViewId, String mFragmentClass, String mFragmentTag, String mBackStackTag, int mTargetRequestCode, Bundle mFragmentArgs, boolean isAnimation)
    {
        Fragment mFragment = Fragment.instantiate(BaseActivity.this, mFragmentClass);
        mFragment.setTargetFragment(mTargetFragment, mTargetRequestCode);
        mFragment.setArguments(mFragmentArgs);

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(isAnimation) mFragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        if(mTargetFragment != null) mFragmentTransaction.hide(mTargetFragment);
        mFragmentTransaction.add(mContainerViewId, mFragment, mFragmentTag);
        mFragmentTransaction.addToBackStack(mBackStackTag);
        mFragmentTransaction.commitAllowingStateLoss();

        fragments.add(mFragment);
    }

    public void replaceFragment(int mContainerViewId, String mFragmentClass, String mFragmentTag, Bundle mFragmentArgs)
    {
        final Fragment mFragment = Fragment.instantiate(BaseActivity.this, mFragmentClass);
        mFragment.setArguments(mFragmentArgs);

        final FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        // The replace and commit are posted to the main looper with zero delay, so they run after
        // the current message, while the fragment is recorded in the list at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mFragmentTransaction.replace(mContainerViewId, mFragment, mFragmentTag);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commitAllowingStateLoss();
            }
        }, 0);

        fragments.add(mFragment);
    }
}

/*
 * Collects the settings for one extender setup run: management IP, extension type, an upstream
 * access point and password per band, and an optional admin account. It validates them and writes
 * them into global.ExtSetValue, then drives a chain of global.QueryManager requests whose results
 * all come back to mInfoFinishListener. It reads model facts from global.ExtInfo and scan results
 * from global.arrWireless. The type list and the AP lists are shown in the host activity's drawer
 * ListView and picked through PanelItemClickListener. One popup is held in mMgrPopup at a time,
 * and every popup button reaches PopupClickListener. The setup chain ends either in a success
 * popup or in a countdown thread that shows that popup, and closing it ends the app process.
 */
package kr.co.torrorex.iptime_extenter.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import valrinor.common.BaseActivity;
import valrinor.common.OnLoadFinishListener;
import valrinor.common.PopupDialog;
import valrinor.common.WifiConnector;
import valrinor.common.define;
import valrinor.common.global;
import valrinor.panel.ExtTypeAdapter;
import valrinor.panel.WirelessAdapter;
import valrinor.struct.WirelessInfo;

import kr.co.torrorex.iptime_extenter.R;

/**
 * Opened through Opener, which adds it under the tag "extsetup"; onAttach uses that same tag to
 * find the instance again.
 */
public class Fragment_ExtSetup extends Fragment {

    /* 임시 변수 */
    protected Fragment_ExtSetup mMainFragment;
    /**
     * Host activity, cast in onAttach, so the host must be a BaseActivity; it supplies system
     * services, runOnUiThread and the drawer views.
     */
    protected BaseActivity mActivity;

    /* 버튼 */
    protected LinearLayout Btn_Run;
    /* 텍스트 */
    protected TextView subTitleText;
    /* 레이아웃 */
    protected LinearLayout mMainView = null;
    /**
     * Section containers for the 2.4GHz and 5GHz input blocks; ExtTypeResult decides which of them
     * are visible for the current type.
     */
    protected LinearLayout LL_Set2G, LL_Set5G;

    /* ExtSetup Network */
    protected EditText SetNetwork_Txt_InputIP;
    /**
     * When checked, the IP field is editable and the end of the setup chain takes the manual-IP
     * route (QUERY_SET_LOCALNETWORK plus countdown) instead of QUERY_COMMIT.
     */
    protected CheckBox SetNetwork_Chk_Manual;
    protected LinearLayout SetNetwork_LL_ChkManual;

    /* ExtSetup Extender Type */
    protected EditText ExtType_Txt_Result;
    protected LinearLayout ExtType_Btn_Select;
    protected TextView ExtType_Btn_Select_text, ExtType_Txt_S2G, ExtType_Txt_D2G, ExtType_Txt_S5G, ExtType_Txt_D5G;
    protected ImageView ExtType_Img_Type;

    /* ExtSetup 2G */
    protected EditText ExtSetup2_Edit_Name, ExtSetup2_Edit_Pass;
    protected LinearLayout ExtSetup2_Btn_ApSearch, LL_ExtSetup2_Chk_Use, LL_ExtSetup2_Chk_PassView;
    protected CheckBox ExtSetup2_Chk_Use, ExtSetup2_Chk_PassView;

    /* ExtSetup 5G */
    protected EditText ExtSetup5_Edit_Name, ExtSetup5_Edit_Pass;
    protected LinearLayout ExtSetup5_Btn_ApSearch, LL_ExtSetup5_Chk_Use, LL_ExtSetup5_Chk_PassView;
    protected CheckBox ExtSetup5_Chk_Use, ExtSetup5_Chk_PassView;

    /* ExtSetup ADMIN */
    protected EditText AdminSetup_Input_Account, AdminSetup_Input_Pass;
    protected LinearLayout LL_AdminSetup_Chk_Use;
    protected CheckBox AdminSetup_Chk_Use;

    /* 팝업 */
    protected PopupDialog mMgrPopup = null;
    /**
     * Built in Init_Common and handed to almost every popup, so all popup button taps meet in one
     * place.
     */
    protected PopupClickListener mPopupClickListener;
    protected WifiConnector mWifiConnector = null;

    /* 설정 후 대기 스레드 */
    protected Thread mSetupthread;

    /* Panel */
    protected ListView Panel;
    /**
     * Header row for the drawer list; it is added to the activity's list, so it takes position 0
     * and shifts every item position by one.
     */
    protected View Panel_HeaderView;
    protected ImageView Panel_HeaderView_Btn_Closed;
    protected TextView Panel_HeaderView_Txt_Title;
    /**
     * Supplies the rows of the extension type list; it is built once per view in Init_ExtType.
     */
    protected ExtTypeAdapter mExtTypeAdapter;
    /**
     * One adapter shared by both band searches; each search click replaces it, and
     * MakeArrWirelessData fills whichever adapter was made last.
     */
    protected WirelessAdapter mWirelessAdapter;
    protected PanelItemClickListener mPanelItemClickListener;
    /**
     * Drawer from the activity layout; it is locked closed and only opened from code through
     * openDrawer.
     */
    protected DrawerLayout dlDrawer;

    /* 설정 완료 응답 횟수 */
    protected int EXTSET_COUNT = 0;

    /* WirelessInfo */
    protected WirelessInfo mWirelessInfo2G;
    /**
     * The picked AP for 5GHz, like mWirelessInfo2G for 2.4GHz; each holds the chosen WirelessInfo
     * object, not an index, and stays null until a row is tapped in that band's list.
     */
    protected WirelessInfo mWirelessInfo5G;

    /* 서랍열린 플래그 */
    protected Boolean bOpen;

    /**
     * Adds this fragment over R.id.content for a response to target, passing a "manual" flag in
     * its arguments.
     */
    public static class Opener {
        protected final BaseActivity activity;
        protected final Fragment target;
        protected Bundle args;
        protected boolean manual;

        public Opener(BaseActivity activity, Fragment target) {
            // Delegating first sets manual to false, so manual has to be set after this call to
            // come out true.
            this(activity, target, null);

            manual = true;
        }

        public Opener(BaseActivity activity, Fragment target, Bundle args) {
            this.activity = activity;
            this.target = target;
            this.args = args;
            this.manual = false;
        }

        public void commit() {
            // args is null after the two-argument constructor and may be null from the
            // three-argument one; a caller's Bundle gets the flag written into it in place.
            if (this.args == null)
                this.args = new Bundle();

            this.args.putBoolean("manual", this.manual);

            // The flag is put before this null check, so args changes even when nothing is added
            // because the activity or the target is null.
            if (this.activity != null && this.target != null)
                activity.addFragmentForResponse(this.target, R.id.content, Fragment_ExtSetup.class.getName(), "extsetup", target.getTag(), 0, args, true);
        }
    }

    /**
     * Both band picks start empty and the drawer is taken as closed until the listener reports
     * otherwise.
     */
    public Fragment_ExtSetup() {
        mWirelessInfo2G = null;
        mWirelessInfo5G = null;
        bOpen = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mMainFragment is null when no fragment is registered under "extsetup"; the
        // reconnect-failure path checks for that before opening the failure screen.
        mActivity = (BaseActivity) getActivity();
        mMainFragment = (Fragment_ExtSetup) mActivity.getSupportFragmentManager().findFragmentByTag("extsetup");
    }

    /**
     * The countdown thread ends with the screen; it would otherwise call getString on a detached
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSetupthread != null) {
            // Interrupting wakes the countdown from Thread.sleep with an InterruptedException,
            // which ends it without posting the success popup.
            mSetupthread.interrupt();
            mSetupthread = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extsetup, container, false);
        /* 메인 Layout */
        mMainView = view.findViewById(R.id.MainView);
        /* 서브타이틀 */
        subTitleText = view.findViewById(R.id.sub_titlebar).findViewById(R.id.textView_SubTitleBar_title);

        /* Ext Type */
        LL_Set2G = view.findViewById(R.id.LL_Set2G);
        LL_Set5G = view.findViewById(R.id.LL_Set5G);

        /* Ext Network */
        SetNetwork_Txt_InputIP = view.findViewById(R.id.SetNetwork_InputIP);
        SetNetwork_Chk_Manual = view.findViewById(R.id.SetNetwork_ChkManual);
        SetNetwork_LL_ChkManual = view.findViewById(R.id.SetNetwork_LL_ChkManual);

        /* Ext Type */
        ExtType_Txt_Result = view.findViewById(R.id.ExtType_Txt_Result);
        ExtType_Btn_Select = view.findViewById(R.id.ExtType_Btn_Select);
        ExtType_Btn_Select_text = view.findViewById(R.id.ExtType_Btn_Select_text);
        ExtType_Txt_S2G = view.findViewById(R.id.ExtType_Txt_S2G);
        ExtType_Txt_D2G = view.findViewById(R.id.ExtType_Txt_D2G);
        ExtType_Txt_S5G = view.findViewById(R.id.ExtType_Txt_S5G);
        ExtType_Txt_D5G = view.findViewById(R.id.ExtType_Txt_D5G);
        ExtType_Img_Type = view.findViewById(R.id.ExtType_Img_Type);

        /* Ext 2G */
        ExtSetup2_Edit_Name = view.findViewById(R.id.ExtSetup2_Edit_Name);
        ExtSetup2_Edit_Pass = view.findViewById(R.id.ExtSetup2_Edit_Pass);
        ExtSetup2_Btn_ApSearch = view.findViewById(R.id.ExtSetup2_Btn_ApSearch);
        LL_ExtSetup2_Chk_Use = view.findViewById(R.id.LL_ExtSetup2_Chk_Use);
        LL_ExtSetup2_Chk_PassView = view.findViewById(R.id.LL_ExtSetup2_Chk_PassView);
        ExtSetup2_Chk_Use = view.findViewById(R.id.ExtSetup2_Chk_Use);
        ExtSetup2_Chk_PassView = view.findViewById(R.id.ExtSetup2_Chk_PassView);

        /* Ext 5G */
        ExtSetup5_Edit_Name = view.findViewById(R.id.ExtSetup5_Edit_Name);
        ExtSetup5_Edit_Pass = view.findViewById(R.id.ExtSetup5_Edit_Pass);
        ExtSetup5_Btn_ApSearch = view.findViewById(R.id.ExtSetup5_Btn_ApSearch);
        LL_ExtSetup5_Chk_Use = view.findViewById(R.id.LL_ExtSetup5_Chk_Use);
        LL_ExtSetup5_Chk_PassView = view.findViewById(R.id.LL_ExtSetup5_Chk_PassView);
        ExtSetup5_Chk_Use = view.findViewById(R.id.ExtSetup5_Chk_Use);
        ExtSetup5_Chk_PassView = view.findViewById(R.id.ExtSetup5_Chk_PassView);

        /* Ext Admin */
        AdminSetup_Input_Account = view.findViewById(R.id.AdminSetup_Input_Account);
        AdminSetup_Input_Pass = view.findViewById(R.id.AdminSetup_Input_Pass);
        LL_AdminSetup_Chk_Use = view.findViewById(R.id.LL_AdminSetup_Chk_Use);
        AdminSetup_Chk_Use = view.findViewById(R.id.AdminSetup_Chk_Use);

        /* Run Button */
        Btn_Run = view.findViewById(R.id.btn_run);

        /* Panel */
        Panel_HeaderView = inflater.inflate(R.layout.panel_header, null);
        // Inflated with no parent because it is attached later as a list header, not to this
        // fragment's container.
        Panel_HeaderView_Btn_Closed = Panel_HeaderView.findViewById(R.id.Panel_HeaderView_Btn_Closed);
        Panel_HeaderView_Txt_Title = Panel_HeaderView.findViewById(R.id.Panel_HeaderView_Txt_Title);
        // Panel and dlDrawer come from the activity's layout, not from this view, so any header,
        // adapter or listener set on them outlives this fragment.
        Panel = mActivity.findViewById(R.id.lv_activity_main_nav_list);

        dlDrawer = mActivity.findViewById(R.id.dl_activity_main_drawer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restore from saved state finishes the host instead of rebuilding, so a setup run is
        // never resumed halfway.
        if (savedInstanceState != null) {
            mActivity.finish();
            return;
        }

        String SubTextBarName = global.ExtInfo.product_name;
        // The check ignores case: a product name such as "My-Extender2" becomes "My-Extender2 /
        // 5dBi", while a null name skips the check.
        if (SubTextBarName != null && SubTextBarName.toLowerCase().contains("extender2"))
            SubTextBarName += " / 5dBi";
        subTitleText.setText(SubTextBarName);

        // Order matters: Init_Common hides both band sections and builds the listeners, then
        // Init_ExtType shows the sections for the default type; in the other order both sections
        // would stay hidden.
        Init_Common();
        Init_SetNetwork();
        Init_ExtType();
        Init_ExtSetup2();
        Init_ExtSetup5();
        Init_Admin();
        Init_Run();
    }

    /* 팝업과, 패널 클릭리스너 초기화하고
       기본적으로 인풋박스 전부 닫힌상태로 (Gone) 처리해준다 */
    public void Init_Common() {
        // Created here, before the other Init_ methods and the panel code below pass them on.
        mPopupClickListener = new PopupClickListener();
        mPanelItemClickListener = new PanelItemClickListener();

        /* 처음에 모두 닫힌상태 */
        LL_Set2G.setVisibility(View.GONE);
        // Hidden only until Init_ExtType calls ExtTypeResult, which shows the sections the default
        // type needs.
        LL_Set5G.setVisibility(View.GONE);

        /* 익스텐더가 동시듀얼 지원이 아닐경우 접속타입 버튼을 숨김 */
        String type = global.ExtInfo.system_type;
        // INVISIBLE keeps the button's space in the layout; models that don't report "concurrent"
        // therefore stay on the default type Init_ExtType sets.
        if (type == null || !type.toLowerCase().contains("concurrent"))
            ExtType_Btn_Select.setVisibility(View.INVISIBLE);

        /* 닫힌채로 고정 */
        dlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Locked closed, the drawer can't be swiped open; it opens only through openDrawer from
        // the type button or a finished search.
        dlDrawer.setDrawerListener(myDrawerListener);

        /* 패널 이벤트 */
        Panel.removeHeaderView(Panel_HeaderView);
        // Removing first keeps a second header off the shared list when this runs again against
        // the same activity.
        Panel.addHeaderView(Panel_HeaderView);
        Panel.setOnItemClickListener(mPanelItemClickListener);
        Panel_HeaderView_Btn_Closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlDrawer.closeDrawers();
            }
        });

        /*가상 키패드의 완료버튼 들어오면*/
        SetNetwork_Txt_InputIP.setOnEditorActionListener(mOnEditorActionListener);
        // Pressing Done on any of these five fields runs SetAllInputClear through
        // mOnEditorActionListener.
        ExtSetup2_Edit_Pass.setOnEditorActionListener(mOnEditorActionListener);
        ExtSetup5_Edit_Pass.setOnEditorActionListener(mOnEditorActionListener);
        AdminSetup_Input_Account.setOnEditorActionListener(mOnEditorActionListener);
        AdminSetup_Input_Pass.setOnEditorActionListener(mOnEditorActionListener);
    }

    public void Init_SetNetwork() {
        /*확장기 ip 존재하는경우 그 ip를 기본으로 넣어주고 아닌경우 192.168.0.254 넣어준다*/
        String ExtIP = global.ExtInfo.ext_ip;
        if (ExtIP != null)
            SetNetwork_Txt_InputIP.setText(ExtIP);
        else
            SetNetwork_Txt_InputIP.setText(define.EXT_IP);

        // The whole row toggles the checkbox, so a tap on its label works too; the change listener
        // below applies the effect.
        SetNetwork_LL_ChkManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SetNetwork_Chk_Manual.isChecked())
                    SetNetwork_Chk_Manual.setChecked(false);
                else
                    SetNetwork_Chk_Manual.setChecked(true);
            }
        });

        SetNetwork_Chk_Manual.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking disables the field and throws away typed text, putting back the same
                // default IP as at start.
                if (isChecked)
                    SetNetwork_Txt_InputIP.setEnabled(true);
                else{
                    SetNetwork_Txt_InputIP.setEnabled(false);
                    String ExtIP = global.ExtInfo.ext_ip;
                    if (ExtIP != null)
                        SetNetwork_Txt_InputIP.setText(ExtIP);
                    else
                        SetNetwork_Txt_InputIP.setText(define.EXT_IP);
                }
            }
        });
    }

    /* 동시듀얼 지원 익스텐더는 기본 타입 2, 아니면 0 */
    public void Init_ExtType() {
        // Only concurrent models get the dual-band default; everything else starts on the single
        // 2.4GHz type, and the hidden button keeps it there.
        mExtTypeAdapter = new ExtTypeAdapter(mActivity);
        String type = global.ExtInfo.system_type;
        if (type != null && type.toLowerCase().contains("concurrent"))
            global.ExtSetValue.ExtType = define.ExtSet_2to25;
        else
            global.ExtSetValue.ExtType = define.ExtSet_2to2;

        // Draws the labels and shows the band sections for the default type; no AP is picked yet,
        // so names and passwords start empty.
        ExtTypeResult(global.ExtSetValue.ExtType);

        // The type list and the AP lists share one drawer list; the adapter and header title are
        // swapped in before each opening.
        ExtType_Btn_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAllInputClear();/* 다른 창이 열려있지않도록, 현재 인풋박스 전부 닫아주고 */
                SetPanelView(define.EXTSET_SETEXTTYPE);/* 패널변경하고 */
                Panel.setAdapter(mExtTypeAdapter);/* 어댑터 바꾸고 */
                dlDrawer.openDrawer(Panel);/* 열어준다 */
            }
        });
    }

    /**
     * Clears focus and hides the keyboard for each of the five text fields in turn, then gives
     * focus to mMainView so no field takes it back. It runs before opening a panel, before popups
     * and before saving.
     */
    public void SetAllInputClear() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        SetNetwork_Txt_InputIP.clearFocus();
        imm.hideSoftInputFromWindow(SetNetwork_Txt_InputIP.getWindowToken(), 0);

        ExtSetup2_Edit_Pass.clearFocus();
        imm.hideSoftInputFromWindow(ExtSetup2_Edit_Pass.getWindowToken(), 0);

        ExtSetup5_Edit_Pass.clearFocus();
        imm.hideSoftInputFromWindow(ExtSetup5_Edit_Pass.getWindowToken(), 0);

        AdminSetup_Input_Account.clearFocus();
        imm.hideSoftInputFromWindow(AdminSetup_Input_Account.getWindowToken(), 0);

        AdminSetup_Input_Pass.clearFocus();
        imm.hideSoftInputFromWindow(AdminSetup_Input_Pass.getWindowToken(), 0);

        // mMainView must be focusable for requestFocus to take effect.
        mMainView.setFocusable(true);
        mMainView.requestFocus();
    }

    /**
     * Compares the current Wi-Fi SSID with define.EXT_NAME, ignoring case. Android reports a named
     * SSID inside double quotes, so a value such as "\"Ext\"" becomes "Ext" before comparing. An
     * unquoted value leaves userInput empty and goes to the comparison as is.
     */
    public boolean CheckNetworkStatus() {
        Boolean checkConnection = false;
        try {
            WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ssid = wifi.getConnectionInfo().getSSID();
            String userInput = "";

            if (ssid.startsWith("\"") && ssid.endsWith("\""))
                userInput = ssid.substring(1, ssid.length() - 1);
            Log.d("jiytest", userInput);
            Log.d("jiytest", define.EXT_NAME);

            if (userInput.equalsIgnoreCase(define.EXT_NAME))
                checkConnection = true;
            else
                checkConnection = false;
        } catch (NullPointerException e) {
            // A null WifiManager, connection info or SSID ends up here and counts as not
            // connected.
            checkConnection = false;
        }
        return checkConnection;
    }

    /* 2G 에 대한 설정값 초기화 */
    public void Init_ExtSetup2() {
        /* 2G 설정 */
        ExtSetup2_Btn_ApSearch.setOnClickListener(new View.OnClickListener() {
            // Not on the extender's Wi-Fi: a retry popup shows, WifiConnector tries to reconnect
            // and reports to mInfoFinishListener, and no search runs, so the user taps again
            // afterwards. Connected: a loading popup stays up until QUERY_APSEARCH2 returns.
            @Override
            public void onClick(View v) {
                /* 어탭터가 비어있지 않을때, 비워줌. 비어있을때 초기화 */
                if (mWirelessAdapter != null) {
                    mWirelessAdapter.clear();
                    mWirelessAdapter = null;
                }
                // A fresh adapter for the 2G panel is made for each search.
                mWirelessAdapter = new WirelessAdapter(mActivity, define.EXTSET_SET2G);
                /* 팝업이 열려있지않도록, 오픈 된경우 닫아줌 */
                SetAllInputClear();/* 다른 창이 열려있지않도록, 현재 인풋박스 전부 닫아주고 */
                // Dismissed before replacing, so popups don't stack; every branch below stores its
                // new popup in the same field.
                if (mMgrPopup != null) {
                    mMgrPopup.dismiss();
                    mMgrPopup = null;
                }

                /* 현재 와이파이 네트워크 세팅값이 iptime_extender 와이파이가 접속되어있는지 확인하고, */
                if (!CheckNetworkStatus()) {
                    /* 네트워크 정상적이지 않을경우, 1004 형태로 팝업오픈 */
                    mMgrPopup = new PopupDialog(mActivity, define.POPUP_LOADING_DEFAULT, getString(R.string.POPUP_RETRY_TITLE), getString(R.string.POPUP_RETRY_MSG));
                    mMgrPopup.show();
                    /* 다음 와이파이 연결 시도 */
                    new WifiConnector(mActivity, mInfoFinishListener, define.EXT_NAME, true).submit(define.QUERY_WIFI_RECONNECT);
                } else {
                    /* 정상 적일경우 무선 검색 */
                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_LOADING, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_SEARCH), getString(R.string.POPUP_DESC_APSEARCH));
                    mMgrPopup.show();
                    // The old 2G pick is dropped and the form redrawn before the search, so no
                    // stale name stays if the search fails. Results arrive as QUERY_APSEARCH2.
                    mWirelessInfo2G = null;
                    ExtTypeResult(global.ExtSetValue.ExtType);
                    // The raw result returns to onLoadFinish under QUERY_APSEARCH2; that code
                    // later picks the 2.4GHz panel title in MakeArrWirelessData.
                    global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSEARCH2);
                }
            }
        });
    }

    /* 5G 에 대한 설정값 초기화 */
    public void Init_ExtSetup5() {
        /* 5G 설정 */
        ExtSetup5_Btn_ApSearch.setOnClickListener(new View.OnClickListener() {
            // Same flow as the 2.4GHz search, except for the band code given to the adapter, the
            // cleared pick and the query code.
            @Override
            public void onClick(View v) {
                /* 어탭터가 비어있지 않을때, 비워줌. 비어있을때 초기화 */
                if (mWirelessAdapter != null) {
                    mWirelessAdapter.clear();
                    mWirelessAdapter = null;
                }
                // A fresh adapter for the 5G panel is made for each search.
                mWirelessAdapter = new WirelessAdapter(mActivity, define.EXTSET_SET5G);
                /* 팝업이 열려있지않도록, 오픈 된경우 닫아줌 */
                SetAllInputClear();/* 다른 창이 열려있지않도록, 현재 인풋박스 전부 닫아주고 */
                if (mMgrPopup != null) {
                    mMgrPopup.dismiss();
                    mMgrPopup = null;
                }

                /* 현재 와이파이 네트워크 세팅값이 iptime_extender 와이파이가 접속되어있는지 확인하고, */
                if (!CheckNetworkStatus()) {
                    /* 네트워크 정상적이지 않을경우, 1004 형태로 팝업오픈 */
                    mMgrPopup = new PopupDialog(mActivity, define.POPUP_LOADING_DEFAULT, getString(R.string.POPUP_RETRY_TITLE), getString(R.string.POPUP_RETRY_MSG));
                    mMgrPopup.show();
                    /* 다음 와이파이 연결 시도 */
                    new WifiConnector(mActivity, mInfoFinishListener, define.EXT_NAME, true).submit(define.QUERY_WIFI_RECONNECT);
                } else {
                    /* 정상 적일경우 무선 검색 */
                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_LOADING, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_SEARCH), getString(R.string.POPUP_DESC_APSEARCH));
                    mMgrPopup.show();
                    // The old 5G pick is dropped and the form redrawn before the search. Results
                    // arrive as QUERY_APSEARCH5.
                    mWirelessInfo5G = null;
                    ExtTypeResult(global.ExtSetValue.ExtType);
                    // Results return under QUERY_APSEARCH5, which selects the 5GHz panel title.
                    global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSEARCH5);
                }
            }
        });
    }

    /* 관리자 설정값 초기화 */
    public void Init_Admin() {
        // The row toggles the checkbox so the label can be tapped; enabling and clearing happen in
        // the change listener.
        LL_AdminSetup_Chk_Use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdminSetup_Chk_Use.isChecked())
                    AdminSetup_Chk_Use.setChecked(false);
                else
                    AdminSetup_Chk_Use.setChecked(true);
            }
        });

        AdminSetup_Chk_Use.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking empties both fields and then disables them; Init_Run reads them only
                // while the box is checked.
                if (isChecked){
                    AdminSetup_Input_Account.setEnabled(true);
                    AdminSetup_Input_Pass.setEnabled(true);
                }else{
                    AdminSetup_Input_Account.setText("");
                    AdminSetup_Input_Pass.setText("");
                    AdminSetup_Input_Account.setEnabled(false);
                    AdminSetup_Input_Pass.setEnabled(false);
                }
            }
        });
    }

    /* 저장 버튼 리스너 초기화 */
    public void Init_Run() {
        // Checks run in this order: Wi-Fi connection, IP format, the band picks and passwords the
        // type needs, then the admin fields. Values go into global.ExtSetValue along the way, and
        // a confirm popup opens last. Nothing is sent to the extender here; the confirm button
        // starts that.
        Btn_Run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAllInputClear();/* 다른 창이 열려있지않도록, 현재 인풋박스 전부 닫아주고 */
                if (mMgrPopup != null) {
                    mMgrPopup.dismiss();
                    mMgrPopup = null;
                }

                /* 현재 와이파이 네트워크 세팅값이 iptime_extender 와이파이가 접속되어있는지 확인하고, */
                if (!CheckNetworkStatus()) {
                    /* 네트워크 정상적이지 않을경우, 1004 형태로 팝업오픈 */
                    mMgrPopup = new PopupDialog(mActivity, define.POPUP_LOADING_DEFAULT, getString(R.string.POPUP_RETRY_TITLE), getString(R.string.POPUP_RETRY_MSG));
                    // Same reconnect path as the search buttons; the save has to be tapped again
                    // after reconnecting.
                    mMgrPopup.show();
                    /* 다음 와이파이 연결 시도 */
                    new WifiConnector(mActivity, mInfoFinishListener, define.EXT_NAME, true).submit(define.QUERY_WIFI_RECONNECT);
                } else {
                    /* ************************************************************** */
                    /* 현재 와이파이 정상적인경우 로직 */
                    /* IP 넣었는지 확인 이미 제공하고 세팅해놨지만 혹시 모르니까*/
                    if(!"".equals(SetNetwork_Txt_InputIP.getText().toString())
                            && ConfirmInputString(SetNetwork_Txt_InputIP.getText().toString(), "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$")){
                        global.ExtSetValue.ExtIP = SetNetwork_Txt_InputIP.getText().toString();
                        /* 타입이 변경이 없을 경우도 있기때문에 체크용 */
                        switch (global.ExtSetValue.ExtType) {
                            case define.ExtSet_2to2:
                            case define.ExtSet_2to5:
                            case define.ExtSet_2to25:
                                if (!"".equals(ExtSetup2_Edit_Name.getText().toString())
                                        && mWirelessInfo2G != null) {
                                    // On a bad password the helper has already shown its own
                                    // popup, so the handler only stops here.
                                    if (!CheckExtSetupWirelessPassInputValue(ExtSetup2_Edit_Pass, mWirelessInfo2G))
                                        return;
                                } else {
                                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_2GSELECT));
                                    mMgrPopup.show();
                                    return;
                                }
                                break;
                            case define.ExtSet_5to5:
                            case define.ExtSet_5to2:
                            case define.ExtSet_5to25:
                                /* 무선이름과 선택값이 둘다 선택 되었는지 확인하고 */
                                if (!"".equals(ExtSetup5_Edit_Name.getText().toString())
                                        && mWirelessInfo5G != null) {
                                    if (!CheckExtSetupWirelessPassInputValue(ExtSetup5_Edit_Pass, mWirelessInfo5G))
                                        return;
                                } else {
                                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_5GSELECT));
                                    mMgrPopup.show();
                                    return;
                                }
                                break;
                            case define.ExtSet_25to25:
                            case define.ExtSet_25to52:
                                if (!"".equals(ExtSetup2_Edit_Name.getText().toString())
                                        && mWirelessInfo2G != null) {
                                    if (!CheckExtSetupWirelessPassInputValue(ExtSetup2_Edit_Pass, mWirelessInfo2G))
                                        return;
                                } else {
                                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_2GSELECT));
                                    mMgrPopup.show();
                                    return;
                                }
                                if (!"".equals(ExtSetup5_Edit_Name.getText().toString())
                                        && mWirelessInfo5G != null) {
                                    if (!CheckExtSetupWirelessPassInputValue(ExtSetup5_Edit_Pass, mWirelessInfo5G))
                                        return;
                                } else {
                                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_5GSELECT));
                                    mMgrPopup.show();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }

                        // Only bands with a picked AP are written, so the other band's values
                        // in global.ExtSetValue stay as they were. They are kept as typed;
                        // QueryManager encodes them once when it builds the query.
                        if (mWirelessInfo2G != null) {
                            /* 무선 설정값 동기화 */
                            global.ExtSetValue.Ext2G_Name = ExtSetup2_Edit_Name.getText().toString();
                            global.ExtSetValue.Ext2G_Pass = ExtSetup2_Edit_Pass.getText().toString();
                            global.ExtSetValue.Ext2G_Auth = mWirelessInfo2G.Auth;
                            global.ExtSetValue.Ext2G_Encrypt = mWirelessInfo2G.Encrypt;
                        }

                        // A 5GHz pick made under an earlier type is still written here, even when
                        // the current type hides the 5GHz section.
                        if (mWirelessInfo5G != null) {
                            /* 무선 설정값 동기화 */
                            global.ExtSetValue.Ext5G_Name = ExtSetup5_Edit_Name.getText().toString();
                            global.ExtSetValue.Ext5G_Pass = ExtSetup5_Edit_Pass.getText().toString();
                            global.ExtSetValue.Ext5G_Auth = mWirelessInfo5G.Auth;
                            global.ExtSetValue.Ext5G_Encrypt = mWirelessInfo5G.Encrypt;
                        }

                        // Names come from the labels ExtTypeResult filled. With 2to25 and AP
                        // "Home", D2G reads "Home" and D5G "Home_5G", so the names become "Home"
                        // and "Home_5G". With 2to5, both names use D5G, which holds the 2.4GHz AP
                        // name.
                        switch (global.ExtSetValue.ExtType) {
                            case define.ExtSet_2to5: /* 2G/5G 모두 5G 표시 이름 사용 */
                                global.ExtSetValue.Extending2G_Name = ExtType_Txt_D5G.getText().toString();
                                global.ExtSetValue.Extending5G_Name = ExtType_Txt_D5G.getText().toString();
                                break;
                            case define.ExtSet_5to2: /* 2G/5G 모두 2G 표시 이름 사용 */
                                global.ExtSetValue.Extending2G_Name = ExtType_Txt_D2G.getText().toString();
                                global.ExtSetValue.Extending5G_Name = ExtType_Txt_D2G.getText().toString();
                                break;
                            case define.ExtSet_25to52: /* 2G/5G 이름 교차 */
                                global.ExtSetValue.Extending2G_Name = ExtType_Txt_D5G.getText().toString();
                                global.ExtSetValue.Extending5G_Name = ExtType_Txt_D2G.getText().toString();
                                break;
                            // Covers 2to2, 2to25, 5to5, 5to25 and 25to25; under 2to2 the D5G label
                            // was cleared by ExtTypeResult, so Extending5G_Name becomes empty.
                            default:
                                global.ExtSetValue.Extending2G_Name = ExtType_Txt_D2G.getText().toString();
                                global.ExtSetValue.Extending5G_Name = ExtType_Txt_D5G.getText().toString();
                                break;
                        }

                        /* 어드민 세팅 넣었는지 여부 */
                        if(AdminSetup_Chk_Use.isChecked()) {
                            // The account is checked before the password, so with both empty only
                            // the account error shows. Band values and extending names are already
                            // stored when either error returns.
                            if(AdminSetup_Input_Account.length() == 0) {
                                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_ADMIN_NAME));
                                mMgrPopup.show();
                                return;
                            } else if(AdminSetup_Input_Pass.length() == 0) {
                                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_ADMIN_PASS));
                                mMgrPopup.show();
                                return;
                            }

                            global.ExtSetValue.ExtAdmin = AdminSetup_Input_Account.getText().toString();
                            global.ExtSetValue.ExtPass = AdminSetup_Input_Pass.getText().toString();
                        }

                        // The confirm popup carries target POPUP_EXTSET_CONFIRM; in
                        // PopupClickListener button index 1 starts the setup chain and index 2
                        // only closes it.
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_TWOBUTTON, define.POPUP_EXTSET_CONFIRM, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_EXTSET_CONFIRM));
                        mMgrPopup.show();
                    } else {
                        // Shown when the IP field is empty or fails the pattern; nothing else was
                        // written yet except earlier runs' values.
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_IP));
                        mMgrPopup.show();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the password fits the picked AP's encryption, and false after showing a
     * popup that names the rule broken. The popup is stored in mMgrPopup, so the caller doesn't
     * need to show anything.
     */
    public boolean CheckExtSetupWirelessPassInputValue(final EditText editPass, final WirelessInfo mWirelessInfo){
        // ExtTypeResult disables the field for "open" auth or when no AP is picked, and a disabled
        // field skips every check and passes.
        if (editPass.isEnabled()) {
            /* 패스워드 없을때(제거시) */
            if ("".equals(editPass.getText().toString())) {
                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS));
                mMgrPopup.show();
                return false;
            } else if ("tkip".equalsIgnoreCase(mWirelessInfo.Encrypt) || "aes".equalsIgnoreCase(mWirelessInfo.Encrypt) || "tkipaes".equalsIgnoreCase(mWirelessInfo.Encrypt)) { /* TKIP or AES or TKIPAES */
                // Length must be 8 to 63 inclusive: 7 characters fail, 8 and 63 pass, 64 fails.
                if(editPass.length() > 7 && editPass.length() <64){
                    return true;
                }
                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_TKIPAES));
                mMgrPopup.show();
                return false;
            } else if ("128wep".equalsIgnoreCase(mWirelessInfo.Encrypt)) { /* WEP128 */
                // Exactly 13 or 26 characters pass; 12, 14 or 27 fail.
                if(editPass.length() == 13 || editPass.length() ==26){
                    return true;
                }
                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_128EP));
                mMgrPopup.show();
                return false;
            } else if ("64wep".equalsIgnoreCase(mWirelessInfo.Encrypt)) { /* WEP64 */
                // WEP64 keys are accepted at 5 or 10 characters. An encryption value not listed
                // here accepts any non-empty password.
                if(editPass.length() == 5 || editPass.length() ==10){
                    return true;
                }
                mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_INPUT_ERR_EXTSET_PASS_64WEP));
                mMgrPopup.show();
                return false;
            }
        }
        // Also reached for a disabled field, which is accepted without looking at its text.
        return true;
    }

    /* 패널 레이아웃 변경 */
    public void SetPanelView(int nType) {
        // Sets only the drawer header title for the given panel code; any other code leaves the
        // current title in place.
        switch (nType) {
            case define.EXTSET_SETEXTTYPE:
                Panel_HeaderView_Txt_Title.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_PANEL_TITLE);
                break;
            case define.EXTSET_SET2G:
                Panel_HeaderView_Txt_Title.setText(R.string.FRAGMENT_EXTSETUP_SET_2G_PANEL_TITLE);
                break;
            case define.EXTSET_SET5G:
                Panel_HeaderView_Txt_Title.setText(R.string.FRAGMENT_EXTSETUP_SET_5G_PANEL_TITLE);
                break;
            default:
                break;
        }
    }

    /* 익스텐더 타입별 API_STA 쿼리 요청 */
    public void GoQueryAPSTA() {
        // Starts one query per band for the current type, giving the band as 2 or 5, and copies
        // one band's values over the other's where both bands share an upstream. Each query that
        // finishes starts one QUERY_DUMMY, and mInfoFinishListener counts those to know when all
        // bands are done. An unknown type starts nothing.
        switch (global.ExtSetValue.ExtType) { /* 현재 활성화 되어있는 타입 */
            case define.ExtSet_2to2:
                // A non-concurrent extender gets only this one query. That matches the single
                // completion the QUERY_DUMMY handler waits for on such models.
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 2);
                String type = global.ExtInfo.system_type;
                // Concurrent models turn the 5GHz band off with a second query, which also
                // supplies the second QUERY_DUMMY completion the counter waits for.
                if (type != null && type.toLowerCase().contains("concurrent"))
                    global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_OFF, 5);
                break;
            case define.ExtSet_2to5: /* 2G 정보를 5G 정보로 복사 */
                // Copied before the queries are started; any 5GHz pick values stored by the save
                // handler are overwritten with the 2.4GHz ones.
                global.ExtSetValue.Ext5G_Name = global.ExtSetValue.Ext2G_Name;
                global.ExtSetValue.Ext5G_Pass = global.ExtSetValue.Ext2G_Pass;
                global.ExtSetValue.Ext5G_Auth = global.ExtSetValue.Ext2G_Auth;
                global.ExtSetValue.Ext5G_Encrypt = global.ExtSetValue.Ext2G_Encrypt;
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_STA, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_AP, 5);
                break;
            case define.ExtSet_2to25: /* 2G 정보를 5G 정보로 복사 */
                // Same copy as 2to5, but the 2.4GHz band gets QUERY_APSTA instead of QUERY_STA.
                global.ExtSetValue.Ext5G_Name = global.ExtSetValue.Ext2G_Name;
                global.ExtSetValue.Ext5G_Pass = global.ExtSetValue.Ext2G_Pass;
                global.ExtSetValue.Ext5G_Auth = global.ExtSetValue.Ext2G_Auth;
                global.ExtSetValue.Ext5G_Encrypt = global.ExtSetValue.Ext2G_Encrypt;
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_AP, 5);
                break;
            case define.ExtSet_5to5:
                // The 2.4GHz band is switched off and only the 5GHz band gets QUERY_APSTA; no
                // values are copied.
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_OFF, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 5);
                break;
            case define.ExtSet_5to2: /* 5G 정보를 2G 정보로 복사 */
                // The mirror of 2to5: 5GHz values overwrite the 2.4GHz ones, with QUERY_AP on band
                // 2 and QUERY_STA on band 5.
                global.ExtSetValue.Ext2G_Name = global.ExtSetValue.Ext5G_Name;
                global.ExtSetValue.Ext2G_Pass = global.ExtSetValue.Ext5G_Pass;
                global.ExtSetValue.Ext2G_Auth = global.ExtSetValue.Ext5G_Auth;
                global.ExtSetValue.Ext2G_Encrypt = global.ExtSetValue.Ext5G_Encrypt;
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_AP, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_STA, 5);
                break;
            case define.ExtSet_5to25: /* 5G 정보를 2G 정보로 복사 */
                global.ExtSetValue.Ext2G_Name = global.ExtSetValue.Ext5G_Name;
                global.ExtSetValue.Ext2G_Pass = global.ExtSetValue.Ext5G_Pass;
                global.ExtSetValue.Ext2G_Auth = global.ExtSetValue.Ext5G_Auth;
                global.ExtSetValue.Ext2G_Encrypt = global.ExtSetValue.Ext5G_Encrypt;
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_AP, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 5);
                break;
            case define.ExtSet_25to25:
            // Both types send the same queries; 25to52 differs only in the QUERY_XMODE step before
            // this and in its crossed extending names.
            case define.ExtSet_25to52:
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 2);
                global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_APSTA, 5);
                break;
            default:
                break;
        }
    }

    /* 무선목록 파싱 세부작업 */
    public void MakeArrWirelessData(String fullData, int fileType) {
        // Parses newline-separated scan lines into global.arrWireless, then fills mWirelessAdapter
        // and opens the drawer on it. The list is cleared first, and earlier picks survive that
        // because they hold WirelessInfo objects, not indexes.
        global.arrWireless.clear();
        String[] dataSet = fullData.split("\n");
        WirelessInfo mWirelessInfo;
        for (int i = 0; i < dataSet.length; ++i) {
            try {
                String[] mSet = dataSet[i].split(";");
                // Lines with more than six fields are skipped here; fewer than six throw on a
                // missing index and are skipped by the catch, so only lines with exactly six
                // fields are kept.
                if (mSet.length <= 6) {
                    mWirelessInfo = new WirelessInfo();
                    mWirelessInfo.Mac = mSet[0];
                    // The channel keeps the part before the dot when there is exactly one dot:
                    // "36.1" gives "36", "6" stays "6", and "1.2.3" is kept whole.
                    String[] mTmp = mSet[1].split("\\.");
                    if (mTmp.length == 2) {
                        mWirelessInfo.Channel = mTmp[0];
                    } else {
                        mWirelessInfo.Channel = mSet[1];
                    }
                    mWirelessInfo.Auth = mSet[2];
                    mWirelessInfo.Encrypt = mSet[3];
                    mWirelessInfo.Power = mSet[4];
                    mWirelessInfo.Name = mSet[5];
                    int power = 0;
                    // A power value that won't parse stays 0 and is then dropped.
                    try { power = Integer.parseInt(mWirelessInfo.Power); } catch (NumberFormatException e) { }
                    // Only power above 20 is listed: "35" is kept, while "20", "-60" and "abc" are
                    // dropped. A line such as "aa:bb;6;WPA2PSK;aes;35;Home" passes.
                    if (power > 20)
                        global.arrWireless.add(mWirelessInfo);
                }
            } catch (Exception e) {
                // Any other problem with a line drops only that line.
                continue;
            }
        }

        // Rows are added in arrWireless order, so a row's list position minus the header equals
        // its index in arrWireless.
        mWirelessAdapter.clear();/* 아래의 추가 로직 처리전에 다 지워주고. */
        /* 2G 검색 결과면 2G 패널, 아니면 5G 패널 */
        if (fileType == define.QUERY_APSEARCH2) {
            SetPanelView(define.EXTSET_SET2G);
        } else {
            SetPanelView(define.EXTSET_SET5G);
        }
        for (int i = 0; i < global.arrWireless.size(); ++i) {
            mWirelessAdapter.addItem(global.arrWireless.get(i));
        }
        // The AP list replaces whatever adapter the shared drawer list had before it is opened.
        Panel.setAdapter(mWirelessAdapter);
        dlDrawer.openDrawer(Panel);
    }

    /* 익스텐더타입 선정에 따른 텍스트, ESSID변경, 아이콘 */
    public void ExtTypeResult(int ExtType) {
        // Clears the four labels, then for the given type sets the result text, label colors and
        // image, shows the needed band sections, and fills labels and name fields from the picks.
        // An unlisted type changes only the labels, which stay empty. The password field is
        // enabled unless the pick's Auth is "open".
        ExtType_Txt_S2G.setText("");
        ExtType_Txt_D2G.setText("");
        ExtType_Txt_S5G.setText("");
        ExtType_Txt_D5G.setText("");
        /* 익스텐더 타입에 따른 분기 */
        switch (ExtType) {/* 각각의 변화시 필요 값 셋팅 */
            // Single band: both 2.4GHz labels show the same picked name and only the 2.4GHz
            // section is visible.
            case define.ExtSet_2to2: /* (2.4GHz / 2.4GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_2to2);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));

                ExtType_Txt_S5G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#F5F6F6"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye2to2);

                /* (2.4GHz / ) 2G 모습만 보이도록*/
                LL_Set2G.setVisibility(View.VISIBLE);
                LL_Set5G.setVisibility(View.GONE);

                /* APSSID - 2GHz 무선 AP 선택 */
                if (mWirelessInfo2G != null) {
                    ExtType_Txt_S2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D2G.setText(mWirelessInfo2G.Name);/*둘다*/
                    ExtSetup2_Edit_Name.setText(mWirelessInfo2G.Name);
                    // Auth is compared ignoring case, and any value other than "open" enables the
                    // password field.
                    if (mWirelessInfo2G.Auth.equalsIgnoreCase("open"))
                        ExtSetup2_Edit_Pass.setEnabled(false);
                    else{
                        ExtSetup2_Edit_Pass.setEnabled(true);
                        /*바로 포커싱 설정시켜버리고.. 키보드 생성*/
                        ExtSetup2_Edit_Pass.setFocusableInTouchMode(true);
                        ExtSetup2_Edit_Pass.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                } else {
                    // With no pick, any typed password is also erased, so starting a new search
                    // empties the password as well.
                    ExtType_Txt_S2G.setText("");
                    ExtType_Txt_D2G.setText("");
                    ExtSetup2_Edit_Name.setText("");
                    ExtSetup2_Edit_Pass.setText("");
                    ExtSetup2_Edit_Pass.setEnabled(false);
                }
                break;
            // The 2.4GHz pick's name appears in the D5G label, which is what the save handler
            // later uses for both extending names.
            case define.ExtSet_2to5: /* (2.4GHz / 5GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_2to5);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye2to5);

                /* (2.4GHz / ) 2G 모습만 보이도록*/
                LL_Set2G.setVisibility(View.VISIBLE);
                LL_Set5G.setVisibility(View.GONE);

                /* APSSID - 2GHz 무선 AP 선택 */
                if (mWirelessInfo2G != null) {
                    /* 2G 정보에서 5G 네임이 되도록 */
                    ExtType_Txt_S2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo2G.Name);
                    ExtSetup2_Edit_Name.setText(mWirelessInfo2G.Name);
                    if (mWirelessInfo2G.Auth.equalsIgnoreCase("open"))
                        ExtSetup2_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup2_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S2G.setText("");
                    ExtType_Txt_D5G.setText("");
                    ExtSetup2_Edit_Name.setText("");
                    ExtSetup2_Edit_Pass.setText("");
                    ExtSetup2_Edit_Pass.setEnabled(false);
                }
                break;
            // The 5GHz label gets a suffix: pick "Home" shows D2G "Home" and D5G "Home_5G".
            case define.ExtSet_2to25: /* (2.4GHz / 2.4GHz,5GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_2to25);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye2to25);

                /* (2.4GHz / ) 2G 모습만 보이도록*/
                LL_Set2G.setVisibility(View.VISIBLE);
                LL_Set5G.setVisibility(View.GONE);

                /* APSSID - 2GHz 무선 AP 선택 */
                if (mWirelessInfo2G != null) {
                    /* 2G 정보에서 둘다 네임이 되도록 */
                    ExtType_Txt_S2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo2G.Name + "_5G");

                    ExtSetup2_Edit_Name.setText(mWirelessInfo2G.Name);
                    if (mWirelessInfo2G.Auth.equalsIgnoreCase("open"))
                        ExtSetup2_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup2_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S2G.setText("");
                    ExtType_Txt_D2G.setText("");
                    ExtType_Txt_D5G.setText("");
                    ExtSetup2_Edit_Name.setText("");
                    ExtSetup2_Edit_Pass.setText("");
                    ExtSetup2_Edit_Pass.setEnabled(false);
                }
                break;
            // The 5GHz pick's name appears in the D2G label, which the save handler uses for both
            // extending names.
            case define.ExtSet_5to2: /* (5GHz / 2.4GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_5to2);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#F5F6F6"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye5to2);

                /* ( /5GHz) 5G 모습만 보이도록 */
                LL_Set2G.setVisibility(View.GONE);
                LL_Set5G.setVisibility(View.VISIBLE);

                /* APSSID - 5GHz 무선 AP 선택 */
                if (mWirelessInfo5G != null) {
                    ExtType_Txt_D2G.setText(mWirelessInfo5G.Name);/*5G에서 값옴겨짐*/
                    ExtType_Txt_S5G.setText(mWirelessInfo5G.Name);
                    ExtSetup5_Edit_Name.setText(mWirelessInfo5G.Name);
                    if (mWirelessInfo5G.Auth.equalsIgnoreCase("open"))
                        ExtSetup5_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup5_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_D2G.setText("");
                    ExtType_Txt_S5G.setText("");
                    ExtSetup5_Edit_Name.setText("");
                    ExtSetup5_Edit_Pass.setText("");
                    ExtSetup5_Edit_Pass.setEnabled(false);
                }
                break;
            // The single 5GHz case: both 5GHz labels show the pick and only the 5GHz section is
            // visible.
            case define.ExtSet_5to5: /* (5GHz / 5GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_5to5);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye5to5);

                /* ( /5GHz) 5G 모습만 보이도록 */
                LL_Set2G.setVisibility(View.GONE);
                LL_Set5G.setVisibility(View.VISIBLE);

                /* APSSID - 5GHz 무선 AP 선택 */
                if (mWirelessInfo5G != null) {
                    ExtType_Txt_S5G.setText(mWirelessInfo5G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo5G.Name);
                    ExtSetup5_Edit_Name.setText(mWirelessInfo5G.Name);
                    if (mWirelessInfo5G.Auth.equalsIgnoreCase("open"))
                        ExtSetup5_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup5_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S5G.setText("");
                    ExtType_Txt_D5G.setText("");
                    ExtSetup5_Edit_Name.setText("");
                    ExtSetup5_Edit_Pass.setText("");
                    ExtSetup5_Edit_Pass.setEnabled(false);
                }
                break;
            // The 2.4GHz label gets a suffix: pick "Home" shows D2G "Home_2G" while S5G and D5G
            // show "Home".
            case define.ExtSet_5to25: /* (5GHz / 2.4GHz,5GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_5to25);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#F5F6F6"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye5to25);

                /* ( /5GHz) 5G 모습만 보이도록 */
                LL_Set2G.setVisibility(View.GONE);
                LL_Set5G.setVisibility(View.VISIBLE);

                /* APSSID - 5GHz 무선 AP 선택 */
                if (mWirelessInfo5G != null) {
                    ExtType_Txt_D2G.setText(mWirelessInfo5G.Name + "_2G");
                    ExtType_Txt_S5G.setText(mWirelessInfo5G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo5G.Name);

                    ExtSetup5_Edit_Name.setText(mWirelessInfo5G.Name);
                    if (mWirelessInfo5G.Auth.equalsIgnoreCase("open"))
                        ExtSetup5_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup5_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_D2G.setText("");
                    ExtType_Txt_S5G.setText("");
                    ExtType_Txt_D5G.setText("");
                    ExtSetup5_Edit_Name.setText("");
                    ExtSetup5_Edit_Pass.setText("");
                    ExtSetup5_Edit_Pass.setEnabled(false);
                }
                break;
            // Each band is filled from its own pick, independently, so one band may show a name
            // while the other stays empty.
            case define.ExtSet_25to25: /* (2.4GHz,5GHz / 2.4GHz,5GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_25to25);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye25to25);

                /* (2.4GHz / ) 2G, ( /5GHz) 5G 모두 보이도록 */
                LL_Set2G.setVisibility(View.VISIBLE);
                LL_Set5G.setVisibility(View.VISIBLE);

                /* APSSID - 2GHz 무선 AP 선택 */
                if (mWirelessInfo2G != null) {
                    ExtType_Txt_S2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D2G.setText(mWirelessInfo2G.Name);

                    ExtSetup2_Edit_Name.setText(mWirelessInfo2G.Name);
                    if (mWirelessInfo2G.Auth.equalsIgnoreCase("open"))
                        ExtSetup2_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup2_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S2G.setText("");
                    ExtType_Txt_D2G.setText("");
                    ExtSetup2_Edit_Name.setText("");
                    ExtSetup2_Edit_Pass.setText("");
                    ExtSetup2_Edit_Pass.setEnabled(false);
                }

                /* APSSID - 5GHz 무선 AP 선택 */
                if (mWirelessInfo5G != null) {
                    ExtType_Txt_S5G.setText(mWirelessInfo5G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo5G.Name);

                    ExtSetup5_Edit_Name.setText(mWirelessInfo5G.Name);
                    if (mWirelessInfo5G.Auth.equalsIgnoreCase("open"))
                        ExtSetup5_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup5_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S5G.setText("");
                    ExtType_Txt_D5G.setText("");
                    ExtSetup5_Edit_Name.setText("");
                    ExtSetup5_Edit_Pass.setText("");
                    ExtSetup5_Edit_Pass.setEnabled(false);
                }
                break;
            // Names cross over: the 2.4GHz pick fills S2G and D5G, and the 5GHz pick fills S5G and
            // D2G.
            case define.ExtSet_25to52: /* (2.4GHz,5GHz / 5GHz,2.4GHz) */
                ExtType_Txt_Result.setText(R.string.FRAGMENT_EXTSETUP_SET_EXTTYPE_TYPE_25to52);
                ExtType_Txt_S2G.setTextColor(Color.parseColor("#00821C"));
                ExtType_Txt_D2G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_S5G.setTextColor(Color.parseColor("#7C8107"));
                ExtType_Txt_D5G.setTextColor(Color.parseColor("#00821C"));

                ExtType_Img_Type.setImageResource(R.mipmap.exttye25to52);

                /* (2.4GHz / ) 2G, ( /5GHz) 5G 모두 보이도록 */
                LL_Set2G.setVisibility(View.VISIBLE);
                LL_Set5G.setVisibility(View.VISIBLE);

                /* APSSID - 2GHz 무선 AP 선택 , 2G가 5G로 */
                if (mWirelessInfo2G != null) {
                    ExtType_Txt_S2G.setText(mWirelessInfo2G.Name);
                    ExtType_Txt_D5G.setText(mWirelessInfo2G.Name);

                    ExtSetup2_Edit_Name.setText(mWirelessInfo2G.Name);
                    if (mWirelessInfo2G.Auth.equalsIgnoreCase("open"))
                        ExtSetup2_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup2_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_S2G.setText("");
                    ExtType_Txt_D5G.setText("");

                    ExtSetup2_Edit_Name.setText("");
                    ExtSetup2_Edit_Pass.setText("");
                    ExtSetup2_Edit_Pass.setEnabled(false);
                }

                /* APSSID - 5GHz 무선 AP 선택 */
                if (mWirelessInfo5G != null) {
                    ExtType_Txt_D2G.setText(mWirelessInfo5G.Name);
                    ExtType_Txt_S5G.setText(mWirelessInfo5G.Name);

                    ExtSetup5_Edit_Name.setText(mWirelessInfo5G.Name);
                    if (mWirelessInfo5G.Auth.equalsIgnoreCase("open"))
                        ExtSetup5_Edit_Pass.setEnabled(false);
                    else
                        ExtSetup5_Edit_Pass.setEnabled(true);
                } else {
                    ExtType_Txt_D2G.setText("");
                    ExtType_Txt_S5G.setText("");

                    ExtSetup5_Edit_Name.setText("");
                    ExtSetup5_Edit_Pass.setText("");
                    ExtSetup5_Edit_Pass.setEnabled(false);
                }
                break;
        }
    }

    /* DrawerListener Start */
    DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {
        // bOpen follows the real drawer state and is read only by the drag check below.
        public void onDrawerClosed(View viewDrawer) { bOpen = false; }
        public void onDrawerOpened(View viewDrawer) { bOpen = true; }
        public void onDrawerStateChanged(int newState) {
            // A drag that starts while the drawer is recorded as closed is answered by closing all
            // drawers.
            if( newState == DrawerLayout.STATE_DRAGGING ) {
                if( bOpen == false )
                    dlDrawer.closeDrawers();
            }
        }
        public void onDrawerSlide(View viewDrawer, float slideOffset) { }
    };

    /** 현재 입력된 스트링이, 정규표현식과 일치하는지 검사하는 함수 */
    public Boolean ConfirmInputString(String str,String regExPressionFlag) {
        Boolean bFind = false;

        if(str.matches(regExPressionFlag))//검사
            bFind = true;

        return bFind;
    }

    /**
     * Every popup button reports a tag packing a target code in the upper 16 bits and a button
     * index in the lower 16. For example, tag (3 << 16) | 1 = 196609 gives targetCode 3 and btnIdx
     * 1. A tag that isn't an Integer would throw on the cast.
     */
    private class PopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null)
                return;

            int targetCode = (Integer) v.getTag() >> 16;
            int btnIdx = (Integer) v.getTag() & 0x0000FFFF;

            Log.d("jiytest","targetcode : " + targetCode);
            Log.d("jiytest","btnidx : " + btnIdx);

            // On the final result popup, any button finishes the activity and then kills the app
            // process.
            if (targetCode == define.POPUP_EXTSET_RESULT) {
                if (mMgrPopup != null) {
                    mMgrPopup.dismiss();
                    mMgrPopup = null;
                }
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                switch (btnIdx) {
                    // Index 1 starts the setup chain; the counter is cleared so completions from
                    // an earlier run don't count toward this one.
                    case 1: /* 확인버튼 클릭 시 */
                        EXTSET_COUNT = 0; /* 설정 완료 Count 0으로 리셋 */
                        if (mMgrPopup != null) {
                            mMgrPopup.dismiss();
                            mMgrPopup = null;
                        }
                        /* 로딩 팝업 노출 */
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_LOADING, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_SETUP), getString(R.string.POPUP_DESC_SETUP));
                        mMgrPopup.show();
                        global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_HOSTINFO2);
                        break;
                    // Index 2 only closes the popup; values already stored in global.ExtSetValue
                    // stay there.
                    case 2: /* 취소 버튼 클릭시 */
                        if (mMgrPopup != null) {
                            mMgrPopup.dismiss();
                            mMgrPopup = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Receives every query result for this screen and moves the setup chain on: HOSTINFO2, then
     * SET_ADMIN if admin is ticked, then XMODE for 25to52, then the per-band queries. Each
     * per-band query is followed by a DUMMY, and after the last DUMMY comes SET_LOCALNETWORK or
     * COMMIT, then the countdown or the success popup. Scan results are routed to the drawer
     * panel.
     */
    protected OnLoadFinishListener mInfoFinishListener = new OnLoadFinishListener() {
        @Override
        public void onLoadFinish(int code, final String result) {
            switch (code) {
                // After QUERY_SET_ADMIN finishes, code no longer equals QUERY_HOSTINFO2, so the
                // admin branch is skipped and the chain goes on.
                case define.QUERY_SET_ADMIN:
                case define.QUERY_HOSTINFO2: /* 설정 쿼리 완료 */
                    // After settings query 1 completes, admin query 6 runs if admin setup is
                    // ticked. Otherwise, and after query 6, type 7 first needs query 14, and every
                    // other type goes straight to the per-band queries.
                    if (code == define.QUERY_HOSTINFO2 && AdminSetup_Chk_Use.isChecked())
                        global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_SET_ADMIN, true);
                    else if (global.ExtSetValue.ExtType == define.ExtSet_25to52)
                        global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_XMODE, true);
                    else
                        GoQueryAPSTA();
                    break;
                case define.QUERY_APSEARCH2: /* 2G 무선 검색 완료 */
                case define.QUERY_APSEARCH5: /* 5G 무선 검색 완료 */
                    // The loading popup closes whether the scan returned data or not.
                    if (mMgrPopup != null) {
                        mMgrPopup.dismiss();
                        mMgrPopup = null;
                    }
                    Log.d("jiytest", "쿼리성공");
                    // Null or empty output gets the failure popup and the drawer stays closed.
                    if (result != null && !"".equalsIgnoreCase(result)) {
                        MakeArrWirelessData(result, code);
                    } else {
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_APSEARCH_FAIL));
                        mMgrPopup.show();
                    }
                    break;
                // All four per-band codes are handled alike: each completion only starts one
                // QUERY_DUMMY.
                case define.QUERY_APSTA:
                case define.QUERY_STA:
                case define.QUERY_AP:
                case define.QUERY_OFF:
                    // Each per-band query is followed by QUERY_DUMMY, whose completions are
                    // counted below.
                    global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_DUMMY, true);
                    break;
                // Reached only for 25to52; the per-band queries start after it.
                case define.QUERY_XMODE:
                    GoQueryAPSTA();
                    break;
                case define.QUERY_DUMMY:/* Setting 완료시 */
                    // Every finished per-band query leads here through QUERY_DUMMY. A concurrent
                    // extender gets two such queries from GoQueryAPSTA, one per band, so the
                    // follow-up only runs on the second completion. Other models get one query and
                    // go on at once.
                    EXTSET_COUNT++;
                    Log.d("jiytest", "EXTSET_COUNT : " + EXTSET_COUNT);
                    String type = global.ExtInfo.system_type;
                    Boolean bFlag = false;

                    // Example: on a concurrent model the first DUMMY makes the count 1 and nothing
                    // happens; the second makes it 2 and the last query starts. A non-concurrent
                    // model goes on at a count of 1.
                    if (type != null && type.toLowerCase().contains("concurrent")) {
                        /* 2번 완료됬을때 팝업 액션들어가도록*/
                        if (EXTSET_COUNT == 2)
                            bFlag = true;
                    } else {
                        bFlag = true;
                    }
                    if (bFlag) {
                        // The manual IP box picks the end of the chain here and again in the next
                        // case.
                        if (SetNetwork_Chk_Manual.isChecked()) {
                            /*If, IP manual setup, To execute inspection for the disappearance of extenders */
                            global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_SET_LOCALNETWORK, true);
                        } else {
                            /*If, Auto setup, Execute the search for extenders */
                            global.QueryManager.run(mActivity, mInfoFinishListener, define.QUERY_COMMIT, true);
                        }
                        // Cleared after the follow-up starts, so the next run counts from zero.
                        EXTSET_COUNT = 0;
                    }
                    break;
                case define.QUERY_SET_LOCALNETWORK:
                case define.QUERY_COMMIT:
                    // With a manual IP, the countdown runs with the screen kept on; any older
                    // countdown is interrupted first, so only one runs.
                    if (SetNetwork_Chk_Manual.isChecked()) {
                        /* If, IP manual setup, To execute inspection for the disappearance of extenders */
                        if (mSetupthread != null) {
                            mSetupthread.interrupt();
                            mSetupthread = null;
                        }
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        mSetupthread = new Thread(Setupthread);
                        mSetupthread.setDaemon(true);
                        mSetupthread.start();
                    }
                    else {
                        /* If, Auto setup, Successful completion of the setup */
                        if (mMgrPopup != null) {
                            mMgrPopup.dismiss();
                            mMgrPopup = null;
                        }
                        // The result target means the next button tap ends the app through
                        // PopupClickListener.
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_EXTSET_RESULT, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_SETUP_SUCCESS));
                        mMgrPopup.show();
                    }
                    break;
                default:
                    break;
            }
        }

        // Shows a notice under target POPUP_EXTSET_CONFIRM, so PopupClickListener handles its
        // button by index just as for the save confirmation.
        @Override
        public void onLoadFinish(int code, int subCode) {
            Log.d("jiytest", "재접속 성공");
            if (mMgrPopup != null) {
                mMgrPopup.dismiss();
                mMgrPopup = null;
            }
            mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_EXTSET_CONFIRM, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_RETRY_DESC));
            mMgrPopup.show();
        }

        @Override
        public void onLoadFail(int code, int subCode) {
            // A failed local-network query starts the same countdown as a finished one and returns
            // before the popup is dismissed, so the loading popup stays up during the countdown.
            if (code == define.QUERY_SET_LOCALNETWORK) {
                if (mSetupthread != null) {
                    mSetupthread.interrupt();
                    mSetupthread = null;
                }
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mSetupthread = new Thread(Setupthread);
                mSetupthread.setDaemon(true);
                mSetupthread.start();
                return;
            }
            // For every other code the loading popup closes first; codes not listed below, such as
            // per-band queries or DUMMY, end with no popup at all.
            if (mMgrPopup != null) {
                mMgrPopup.dismiss();
                mMgrPopup = null;
            }
            switch (code) {
                /* Common Connection fail alert */
                case define.QUERY_HOSTINFO2:
                case define.QUERY_SET_ADMIN:
                case define.QUERY_XMODE:
                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_CONNECTION_FAIL));
                    mMgrPopup.show();
                    break;
                // A failed commit takes the same route as a finished one: the countdown with a
                // manual IP, otherwise the success popup.
                case define.QUERY_COMMIT:
                    if (SetNetwork_Chk_Manual.isChecked()) {
                        if (mSetupthread != null) {
                            mSetupthread.interrupt();
                            mSetupthread = null;
                        }
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        mSetupthread = new Thread(Setupthread);
                        mSetupthread.setDaemon(true);
                        mSetupthread.start();
                    } else {
                        if (mMgrPopup != null) {
                            mMgrPopup.dismiss();
                            mMgrPopup = null;
                        }
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_EXTSET_RESULT, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_SETUP_SUCCESS));
                        mMgrPopup.show();
                    }
                    break;
                case define.QUERY_WIFI_RECONNECT: /* 와이파이 재연결 실패 */
                    Log.d("jiytest", "Connection Fail");
                    // The header comes off the activity's shared list before another fragment
                    // takes over; the failure screen opens only if onAttach found the "extsetup"
                    // fragment.
                    Panel.removeHeaderView(Panel_HeaderView);
                    if (mMainFragment != null)
                        new Fragment_ExtSearch_Fail.Opener(mActivity, mMainFragment, null).commit();
                    break;
                case define.QUERY_APSEARCH2:   /* 2G Scan fail */
                case define.QUERY_APSEARCH5:   /* 5G Scan fail */
                    mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_TARGET_NONE, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_APSEARCH_FAIL));
                    mMgrPopup.show();
                    break;
                default:
                    break;
            }
        }
    };

    protected TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false lets the keyboard's default Done handling run after the fields are
            // cleared.
            if (actionId == EditorInfo.IME_ACTION_DONE)
                SetAllInputClear();
            return false;
        }
    };

    private class PanelItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Untagged rows are ignored.
            if (view.getTag() == null)
                return;

            // The header is row 0, so the third AP row arrives as position 3 and maps to
            // arrWireless index 2.
            int tmpPosition = position - 1;
            // The row tags match the panel codes given to SetPanelView and to the WirelessAdapter
            // constructors. The tag therefore tells which list the
            // click came from.
            switch ((Integer) view.getTag()) {
                case define.EXTSET_SETEXTTYPE:
                    // The row index is used directly as the type value, so the type list order
                    // must match the ExtSet_ constants; ExtTypeResult gets the value before it is
                    // stored.
                    ExtTypeResult(tmpPosition);/* 타입결과 처리 */
                    global.ExtSetValue.ExtType = tmpPosition;
                    dlDrawer.closeDrawers();
                    break;
                case define.EXTSET_SET2G:/* 선택된 값은 global.arrWireless.get(nTemp)로 꺼내와서 처리*/
                    // The WirelessInfo object itself is kept, so a later search that clears
                    // arrWireless doesn't change this pick.
                    mWirelessInfo2G = global.arrWireless.get(tmpPosition);
                    ExtTypeResult(global.ExtSetValue.ExtType);/* 타입결과 처리 */
                    dlDrawer.closeDrawers();
                    break;
                case define.EXTSET_SET5G:/* 선택된 값은 global.arrWireless.get(nTemp)로 꺼내와서 처리*/
                    mWirelessInfo5G = global.arrWireless.get(tmpPosition);
                    ExtTypeResult(global.ExtSetValue.ExtType);/* 타입결과 처리 */
                    dlDrawer.closeDrawers();
                    break;
            }
        }
    }

    /* 설정 후 카운트다운 스레드 */
    protected Runnable Setupthread = new Runnable() {
        // These fields live as long as the Runnable and carry over between runs; run resets
        // RebootTime, while StartTime stays 0, so the count always ends at zero.
        int RebootTime = 0;
        int StartTime = 0;
        String LoadingMsg = "";
        String TimeLimit = "";

        @Override
        public void run() {
            /* 장비 재부착 대기 시간(초) */
            RebootTime = define.REBOOTTIME;
            // getString needs the fragment attached, which is why onDestroy interrupts this
            // thread.
            LoadingMsg = getString(R.string.POPUP_DESC_SETUP_DETECT_LOCAL_NETWORK);
            LoadingMsg();
        }
        public void LoadingMsg() {
            try {
                // Example: with RebootTime 3 the text shows 2, 1 and then 0, each followed by a
                // one-second sleep, so the loop ends after about three seconds.
                while (StartTime < RebootTime) {
                    --RebootTime;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // RebootTime is the format argument; TimeLimit stays empty here, so
                            // the message resource alone supplies the format.
                            global.Countdown.setText(String.format(LoadingMsg + TimeLimit,RebootTime));
                            Log.d("jitest","CountdownTxt : " + global.Countdown.getText().toString());
                        }
                    });
                    // An interrupt during this sleep throws and skips the success popup below.
                    Thread.sleep(1000);
                }

                // Posted to the UI thread because the popup is a view and this runs on a
                // background thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("jiytest", "설정성공");

                        if (mMgrPopup != null) {
                            mMgrPopup.dismiss();
                            mMgrPopup = null;
                        }
                        mMgrPopup = new PopupDialog(mActivity, mPopupClickListener, define.POPUPTYPE_ONEBUTTON, define.POPUP_EXTSET_RESULT, getString(R.string.POPUP_TITLE_NOTI), getString(R.string.POPUP_DESC_SETUP_SUCCESS));
                        mMgrPopup.show();
                    }
                });
            } catch (InterruptedException e) {
                // An interrupted countdown ends here quietly, with no popup and the keep-screen-on
                // flag still set.
                e.printStackTrace();
            }
        }
    };
}

package valrinor.common;

public class define {
    ///Popup Define
    public static final int POPUP_TARGET_NONE = 0x00;
    public static final int POPUP_EXTSET_CONFIRM = 0x01;
    public static final int POPUP_EXTSET_RESULT = 0x02;

    public static final int POPUP_LOADING_DEFAULT = 0x3EC;

    public static final int POPUPTYPE_LOADING = 0x01;
    public static final int POPUPTYPE_ONEBUTTON = 0x02;
    public static final int POPUPTYPE_TWOBUTTON = 0x03;

    public static final String EXT_IP = "192.168.0.254";
    public static final String EXT_IP2 = "192.168.0.250";
    public static final String EXT_NAME = "iptime_extender";
    public static final String EXT_NAME2 = "iptime_Extender";

    public static final int EXT_PORT = 80;

    public static final int EXTMODEL_A3 = 0;
    public static final int EXTMODEL_N3 = 1;
    public static final int EXTMODEL_EX2 = 2;
    public static final int EXTMODEL_U1 = 3;
    public static final int EXTMODEL_A8 = 4;

    public static final Double SUPPORT_MINVERSION = 9.38;

    public static final String VALUE_DEFAULT_ACCOUNT = "admin";
    public static final String VALUE_DEFAULT_ACCOUNT_PASS = "admin";

    ////////queue request command define/////////////////////
    public static final int CONN_INIT_EXT = 100;

    public static final int EXTSET_SET2G = 3;
    public static final int EXTSET_SET5G = 4;
    public static final int EXTSET_SETEXTTYPE = 2;

    public static final int ExtSet_2to2 = 0x00;           //2대역 -> 2대역 확장
    public static final int ExtSet_2to5 = 0x01;           //2대역 -> 5대역 확장
    public static final int ExtSet_2to25 = 0x02;           //2대역 -> 2,5대역 확장
    public static final int ExtSet_5to5 = 0x03;           //5대역 -> 5대역 확장
    public static final int ExtSet_5to2 = 0x04;           //5대역 -> 2대역 확장
    public static final int ExtSet_5to25 = 0x05;           //5대역 -> 2,5대역 확장
    public static final int ExtSet_25to25 = 0x06;           //2,5대역 -> 2,5대역 확장;
    public static final int ExtSet_25to52 = 0x07;           //2,5대역 -> 5대역, 2대역

    ///Queue ReQuery COUNT
    public static final int RETRY_COUNT = 10;

    ///ReBoot Time 설정
    public static final int REBOOTTIME = 80;

    //Extender Query,Command(Post Send Code)
    public static final int QUERY_HOSTINFO2 = 0x01;
    public static final int QUERY_APSEARCH2 = 0x04;
    public static final int QUERY_APSEARCH5 = 0x05;
    public static final int QUERY_VERSION = 0x03;
    public static final int QUERY_SET_ADMIN = 0x06;
    public static final int QUERY_SET_LOCALNETWORK = 0x07;
    public static final int QUERY_COMMIT = 0xC8;              //(200)Extender Commit 명령어
    public static final int QUERY_APSTA = 0x0A;              //(10)Extender 2,5대역 Repeater로 설정
    public static final int QUERY_STA = 0x0B;              //(11)Extender 2,5대역 Ms로 설정
    public static final int QUERY_AP = 0x0C;              //(12)Extender 2,5대역 AP로 설정
    public static final int QUERY_OFF = 0x0D;              //(13)Extender 2,5대역 Off로 설정
    public static final int QUERY_XMODE = 0x0E;              //(14)Extender XMODE로 설정
    public static final int QUERY_DUMMY = 0x190;             //(400)Loding 처리용 Dummy 명령어

    public static final int QUERY_WIFI_RECONNECT = 0x3F2;             //(1010)Wifi reConnection 요청 값

    //////////////////////////////////////////////////////////////////
}

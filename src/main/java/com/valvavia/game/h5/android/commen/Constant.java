/*
 * Mutable static settings shared across the app: the game and partner ids sent with requests,
 * integer flags, boolean switches, the white list and advertising ids. They are plain public
 * statics with no locking, so a value one component writes is read directly by the others.
 */
package com.valvavia.game.h5.android.commen;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static String GAME_ID = "GAMEDEMOH5";
    public static String PID = "";

    public static int APP_TYPE = 0;
    public static int OPEN_APP_TAG = 0;
    public static int READ_PHONE_STATE_PERMISSION = 0;
    public static int TOUTIAO_SDK_INIT = 0;

    public static boolean JRTT_SWITCH = false;
    public static boolean GDT_SWITCH = false;
    public static boolean REYUN_SWITCH = false;
    public static boolean WHITE_LIST_SWITCH = false;
    public static boolean PROGRESS_SWITCH = true;
    public static boolean isGetWhiteList = true;

    public static List<String> WHITE_LIST = new ArrayList<String>();

    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";
    public static boolean isSupportOaid = false;
}

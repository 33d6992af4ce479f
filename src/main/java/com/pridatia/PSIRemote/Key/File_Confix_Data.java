package com.pridatia.PSIRemote.Key;

import com.clj.fastble.data.BleDevice;
import com.pridatia.PSIRemote_Model.M_Contentlinklive;
import com.pridatia.PSIRemote_Model.M_Contentlive;
import com.pridatia.PSIRemote_Model.M_GetAllChannelList;
import com.pridatia.PSIRemote_Model.M_GetChannelAdvertisementMobilePopup;
import com.pridatia.PSIRemote_Model.M_GetChannelHits;
import com.pridatia.PSIRemote_Model.M_GetChannelRecentView;
import com.pridatia.PSIRemote_Model.M_SetChannelClick;
import com.pridatia.PSIRemote_Model.M_TVPSI;
import com.pridatia.PSIRemote_Model.M_Tiktok;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State the screens share while the app runs. Nothing here is stored; the SQLite helpers and
 * SharedPreferences keep what must survive a restart.
 */
public class File_Confix_Data {

    // Box over Bluetooth LE: service fff0, characteristic fff4 (write and notify). "-" = no box.
    public static String ServicegetUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String getUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static String Mac = "-";
    public static String bleDevicegetName = "-";
    public static BleDevice bleDevice_login;
    public static boolean connext_home = true;
    public static boolean set_eme = false;

    // Frame length byte: ASCII_hex[n] == (byte) n.
    public static final byte[] ASCII_hex = new byte[256];

    static {
        for (int i = 0; i < ASCII_hex.length; i++) {
            ASCII_hex[i] = (byte) i;
        }
    }

    // Broadcast action of the screen in front, also the name of the feature in use.
    public static String Type_Brod = "";
    public static boolean check_intent;
    public static boolean check_intent_doonee = false;
    public static boolean check_click_chanel;
    public static boolean next_tv;
    public static String check_pang = "";

    // Wi-Fi of the box ("-" = none).
    public static String wifiusernameS = "-";
    public static String wifipasswordS = "";

    // Phone and user.
    public static String registrationId = "";
    public static String manufacturer = "";
    public static String model = "";
    public static String versionRelease = "";
    public static int version_s;
    public static double latitude = 0;
    public static double longitude = 0;
    public static String dooneenameuser = "";
    // Birth years for the profile form: Buddhist era and Gregorian, filled by the splash screen.
    public static String[] yEAR_ddd = new String[70];
    public static String[] yEAR_ = new String[70];

    // Scripts and settings fetched from the app server (request names and their URLs).
    public static String GetUpdatenextYoutube = "GetUpdatenextYoutube";
    public static String url_GetUpdatenextYoutube = "https://remote-service.example/script/GetUpdatenextYoutube";
    public static String GetUpdateCookie = "GetUpdateCookie";
    public static String url_GetUpdateCookie = "https://remote-service.example/script/GetUpdateCookie";
    // Must equal R.string.function_GetPopupAdvertisement, the name the request is sent with.
    public static String GetPopupAdvertisement = "GetPopupAdvertisement";
    public static boolean boolean_GetPopupAdvertisement = true;
    public static String PopupAdvertisement_url = "";
    public static String UpdateCookie = "";
    public static String sCripYoutube = "";

    // Web pages and links.
    public static String url_m = "https://m.youtube.com/";
    public static String url_truevision = "https://truevision.example/";
    public static String link_url = "";
    public static String name_link = "";
    public static String getVideoId = "";
    public static String getNameChanel = "";
    public static String getByChanel = "";
    public static String getVisitChanel = "";
    public static String getUrlImage = "";
    public static String url_dltv = "";
    public static String path_dltv = "";
    public static String dltvName = "";
    public static ArrayList<HashMap<String, String>> databaseaddlinkDataSycn = new ArrayList<HashMap<String, String>>();

    // List positions handed from one screen to the next.
    public static int potition_adlink = 0;
    public static int potition_cat = 0;
    public static int potition_vod_Vod_by_category = 0;
    public static int potition_vod_VodList = 0;
    public static int potition_contentlive = 0;
    public static int potition_tiktok = 0;
    public static int getPartner_id_potition = 0;
    public static int p_pak = 0;

    // Last server replies.
    public static M_GetChannelHits getChannelHits;
    public static M_GetChannelRecentView getChannelRecentView;
    public static M_Contentlinklive getContentlinklive;
    public static M_Contentlive getcontentlive;
    public static M_SetChannelClick getSetChannelClick;
    public static M_GetAllChannelList getTechnicialJobList;
    public static M_TVPSI getTechnicialJobList_M_TVPSI;
    public static M_GetChannelAdvertisementMobilePopup getbenner;
    public static M_Tiktok getm_tictok;
}

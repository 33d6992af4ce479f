/*
 * Persists server responses and a few small settings in one SharedPreferences file, and hands most
 * of them back as Gson-parsed model objects. getInstance creates a single shared object that holds
 * the Context. Every static setter and getter goes through that object, so getInstance must run
 * once before any of them, or they throw NullPointerException. Each setter writes a raw string
 * under a key taken from RequestUrl or a literal, then commits at once. The matching getter reads
 * the same key with an empty default and parses it into its model class. Some keys are read back
 * as two different model types, or as both raw text and a parsed object.
 */
package Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.pridatia.PSIRemote_Model.M_DLTVCategories;
import com.pridatia.PSIRemote_Model.M_DLTVYoutube;
import com.pridatia.PSIRemote_Model.M_DooNeeContentLink;
import com.pridatia.PSIRemote_Model.M_DooNeeContentinfo;
import com.pridatia.PSIRemote_Model.M_DooNee_Home;
import com.pridatia.PSIRemote_Model.M_DooNee_ToKen;
import com.pridatia.PSIRemote_Model.M_DooNee_userexpires;
import com.pridatia.PSIRemote_Model.M_GetAllChannelList;
import com.pridatia.PSIRemote_Model.M_GetAllChannelListDLTV;
import com.pridatia.PSIRemote_Model.M_GetAllPackages;
import com.pridatia.PSIRemote_Model.M_GetMemberDeletestatusS3hybrid;
import com.pridatia.PSIRemote_Model.M_GetVodByPartner;
import com.pridatia.PSIRemote_Model.M_GetVodContent;
import com.pridatia.PSIRemote_Model.M_GetVodLinkByReqUrl;
import com.pridatia.PSIRemote_Model.M_HistoryList;
import com.pridatia.PSIRemote_Model.M_HistoryMV;
import com.pridatia.PSIRemote_Model.M_JsonFile;
import com.pridatia.PSIRemote_Model.M_MVContenthome;
import com.pridatia.PSIRemote_Model.M_MVContentindex;
import com.pridatia.PSIRemote_Model.M_MVContentinfo;
import com.pridatia.PSIRemote_Model.M_MVContentlink;
import com.pridatia.PSIRemote_Model.M_MVGetpackage;
import com.pridatia.PSIRemote_Model.M_SetPackagePurchaseTransaction;
import com.pridatia.PSIRemote_Model.M_TVPSI;
import com.pridatia.PSIRemote_Model.M_TVPSIALL;
import com.pridatia.PSIRemote_Model.M_TokenNextTV;
import com.pridatia.PSIRemote_Model.M_TrueLogin;
import com.pridatia.PSIRemote_Model.M_TrueVision;
import com.pridatia.PSIRemote_Model.M_VODGetAllCategories;
import com.pridatia.PSIRemote_Model.M_VODGetVodByCategory;
import com.pridatia.PSIRemote_Model.M_VODGetVodByCategoryId;
import com.pridatia.PSIRemote_Model.M_VODGetVodDetail;
import com.pridatia.PSIRemote_Model.M_VODMVMIAN;

public class GlobalVar {
    /**
     * Kept from the first getInstance call; later calls reuse it and ignore whatever Context they
     * are given.
     */
    private Context context;
    /**
     * Null until getInstance runs, yet every static accessor below dereferences it directly.
     */
    public static GlobalVar instance;


    /**
     * Public, so separate objects can be built, but the static accessors only read and write
     * through the object stored in instance.
     */
    public GlobalVar(Context c) {
        this.context = c;
    }


    /**
     * Lazily creates the shared object on the first call and returns that same object afterwards,
     * so a Context passed on a later call has no effect.
     */
    public static GlobalVar getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalVar(context);
        }
        return instance;
    }

    /**
     * Every accessor uses the one file named PREF_CHECK, opened in multi-process mode and looked
     * up afresh on each call.
     */
    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("PREF_CHECK", Context.MODE_MULTI_PROCESS);
    }

    /**
     * A fresh Editor per call, so each setter's single change is committed on its own.
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    //////////////////////////////// SetVodAllCategories //////////////////////
    public static void setVODAllCategories(String cate) {
        // commit() writes to disk synchronously on the calling thread, and its success flag is
        // dropped here; getVODAllCategories_m parses this same key.
        instance.getEditor().putString(RequestUrl.GetAllCategories, cate).commit();
    }

    public static void setDltvCategories(String categoryies) {
        instance.getEditor().putString(RequestUrl.dltv_categories, categoryies).commit();
    }

    public static void setDltvTV(String json) {
        // Shares the DltvTVChannels key with setDltvTVDLTV, so whichever runs last wins; getDltvTV
        // and getDltvTVALL both parse that one stored string.
        instance.getEditor().putString(RequestUrl.DltvTVChannels, json).commit();
    }

    public static void setDltvYoutube(String json) {
        instance.getEditor().putString(RequestUrl.DltvTVyoutube, json).commit();
    }

    public static M_DLTVYoutube getDltvYoutube() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // If the key was never set, the empty default gives Gson nothing to parse and it returns
        // null, so callers of this and every other parsing getter must handle null.
        return gson.fromJson(s.getString(RequestUrl.DltvTVyoutube, ""), M_DLTVYoutube.class);
    }

    public static M_GetAllChannelList getDltvTV() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Reads the same stored text as getDltvTVALL but maps it onto M_GetAllChannelList; by
        // default Gson skips JSON fields that the target class does not declare.
        return gson.fromJson(s.getString(RequestUrl.DltvTVChannels, ""), M_GetAllChannelList.class);
    }

    public static M_GetAllChannelListDLTV getDltvTVALL() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.DltvTVChannels, ""), M_GetAllChannelListDLTV.class);
    }

    public static void setDltvTVDLTV(String json) {
        // Identical write to setDltvTV: same key, same immediate commit.
        instance.getEditor().putString(RequestUrl.DltvTVChannels, json).commit();
    }

    public static void setDltvTVIP(String json) {
        instance.getEditor().putString(RequestUrl.dltvTVip, json).commit();
    }

    public static M_TVPSI getDltvTVIP() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // The dltvTVip string is parsed two ways: here as M_TVPSI, and in getDltvTVIPALL as
        // M_TVPSIALL.
        return gson.fromJson(s.getString(RequestUrl.dltvTVip, ""), M_TVPSI.class);
    }

    public static M_TVPSIALL getDltvTVIPALL() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.dltvTVip, ""), M_TVPSIALL.class);
    }


    public static M_DLTVCategories getDltvCategoriesM() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.dltv_categories, ""), M_DLTVCategories.class);
    }

    public static M_VODGetAllCategories getVODAllCategories_m() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetAllCategories, ""), M_VODGetAllCategories.class);
    }

    public static M_GetVodLinkByReqUrl getVodLinkByReqUrlD() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Reads the key written by setGetVodLinkByReqUrl.
        return gson.fromJson(s.getString(RequestUrl.GetVodLinkByReqUrl, ""), M_GetVodLinkByReqUrl.class);
    }

    public static void setJsonFile(String json) {
        // Stored under the key GSONFILE and read back by getJsonfile.
        instance.getEditor().putString(RequestUrl.setjsonfile, json).commit();
    }

    public static M_JsonFile getJsonfile() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.setjsonfile, ""), M_JsonFile.class);
    }


    public static void setVODMV_MAIN(String mainpage) {
        // Read back and parsed by getVODMVMAIN under the GetVodMainPage key.
        instance.getEditor().putString(RequestUrl.GetVodMainPage, mainpage).commit();
    }

    public static void setVODMV_MAIN_MVNEWS(String mvnews) {
        // Uses the short key contenthome, which getMVContenthome reads; it differs from the
        // /content/home key used by setDooNeeHome, so the two home responses never overwrite each
        // other.
        instance.getEditor().putString(RequestUrl.url_Api_mv_contenthome, mvnews).commit();
    }

    public static void setGetVodLinkByReqUrl(String getVodLinkByReqUrl) {
        instance.getEditor().putString(RequestUrl.GetVodLinkByReqUrl, getVodLinkByReqUrl).commit();
    }

    public static void setMVContentlink(String contentlink) {
        instance.getEditor().putString(RequestUrl.url_Api_mv_contentlink, contentlink).commit();
    }

    public static void setDooNeeContentlink(String contentlink) {
        // The key /content/link is distinct from the key contentlink used by setMVContentlink, so
        // the two link responses are stored apart.
        instance.getEditor().putString(RequestUrl.contentlink, contentlink).commit();
    }

    public static void setTrue(String True) {
        // The key is the full string held in RequestUrl.url_true, not a short name; getTruevision
        // reads it back.
        instance.getEditor().putString(RequestUrl.url_true, True).commit();
    }

    public static void setGetPackagePurchaseHistories(String gethistories) {
        // Read back as M_HistoryList by getHistoryList.
        instance.getEditor().putString(RequestUrl.GetPackagePurchaseHistories, gethistories).commit();
    }

    public static void setAllPackages(String getAllPackages) {
        instance.getEditor().putString(RequestUrl.GetAllPackages, getAllPackages).commit();
    }

    public static void seturl_Api_mv_getpackage(String url_Api_mv_getpackage) {
        instance.getEditor().putString(RequestUrl.url_Api_mv_getpackage, url_Api_mv_getpackage).commit();
    }

    public static void setPackagePurchaseTransaction(String PackagePurchaseTransaction) {
        // Read back as M_SetPackagePurchaseTransaction by getPackagePurchaseTransaction.
        instance.getEditor().putString(RequestUrl.SetPackagePurchaseTransaction, PackagePurchaseTransaction).commit();
    }

    public static void setHistoryMV(String History_) {
        instance.getEditor().putString(RequestUrl.url_Api_mv_history, History_).commit();
    }

    public static void setLat(String lat) {
        // Coordinates are kept as text under LAT and LON; getLat and getLon return them unparsed,
        // or an empty string when unset.
        instance.getEditor().putString(RequestUrl.lat, lat).commit();
    }

    public static void setLon(String lon) {
        instance.getEditor().putString(RequestUrl.lon, lon).commit();
    }

    public static void setGetVodContent(String getVodContent) {
        instance.getEditor().putString(RequestUrl.GetVodContent, getVodContent).commit();
    }

    public static void setMVContentinfo(String contentinfo) {
        instance.getEditor().putString(RequestUrl.url_Api_mv_contentinfo, contentinfo).commit();
    }

    public static void setDooNeeContentinfo(String contentinfo) {
        instance.getEditor().putString(RequestUrl.contentinfo, contentinfo).commit();
    }

    public static void setStoragetoken(String storage_token) {
        // Stored as plain text rather than JSON; getStoragetoken returns it exactly as written.
        instance.getEditor().putString(RequestUrl.storage_token, storage_token).commit();
    }

    public static void setVvodusers_id(String vvod_users_id) {
        instance.getEditor().putString(RequestUrl.vvod_users_id, vvod_users_id).commit();
    }

    public static void setGetVodByPartner(String partner) {
        instance.getEditor().putString(RequestUrl.GetVodByPartner, partner).commit();
    }

    public static void setMVContentindex(String mvSubcontent) {
        instance.getEditor().putString(RequestUrl.url_Api_mv_contentindex, mvSubcontent).commit();
    }

    public static void setVODMV_GetAllVodByCategory(String cateogory) {
        instance.getEditor().putString(RequestUrl.GetAllVodByCategory, cateogory).commit();
    }

    public static void setVODGetVodByCategoryId(String getVodByCategoryId) {
        instance.getEditor().putString(RequestUrl.GetVodByCategoryId, getVodByCategoryId).commit();
    }

    public static String getVODGetVodByCategoryId() {
        SharedPreferences s = instance.getSharedPreferences();
        // Raw JSON text of the same key that getVODGetVodByCategoryId_m parses, for callers that
        // need the unparsed form; returns an empty string when unset.
        return s.getString(RequestUrl.GetVodByCategoryId, "");
    }

    public static String getStoragetoken() {
        SharedPreferences s = instance.getSharedPreferences();
        return s.getString(RequestUrl.storage_token, "");
    }

    public static String getVVodusersid() {
        SharedPreferences s = instance.getSharedPreferences();
        return s.getString(RequestUrl.vvod_users_id, "");
    }

    public static void setLoginDooNee(String loginDooNee) {
        // Key is /user/userlogin; getLoginDooNee_M parses it as M_DooNee_ToKen.
        instance.getEditor().putString(RequestUrl.user_userlogin, loginDooNee).commit();
    }

    public static void setUseruserexpires(String user_userexpires) {
        // Key is /user/userexpires; getuseruserexpires parses it as M_DooNee_userexpires.
        instance.getEditor().putString(RequestUrl.useruserexpires, user_userexpires).commit();
    }

    public static M_DooNee_ToKen getLoginDooNee_M() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.user_userlogin, ""), M_DooNee_ToKen.class);
    }

    public static M_DooNee_userexpires getuseruserexpires() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.useruserexpires, ""), M_DooNee_userexpires.class);
    }

    public static void setStatusDeletestatusS3hybrid(String get_member_deletestatus_s3hybrid) {
        // The setter and getter names differ (Status versus Member), but both use the
        // get_member_deletestatus_s3hybrid key.
        instance.getEditor().putString(RequestUrl.get_member_deletestatus_s3hybrid, get_member_deletestatus_s3hybrid).commit();
    }

    public static M_GetMemberDeletestatusS3hybrid getMemberDeletestatusS3hybrid() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.get_member_deletestatus_s3hybrid, ""), M_GetMemberDeletestatusS3hybrid.class);
    }

    public static M_VODGetVodByCategoryId getVODGetVodByCategoryId_m() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Parses the GetVodByCategoryId key, whose raw text getVODGetVodByCategoryId also returns.
        return gson.fromJson(s.getString(RequestUrl.GetVodByCategoryId, ""), M_VODGetVodByCategoryId.class);
    }

    public static M_VODGetVodByCategory getVODGetVodByCategory_m() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Parses the GetAllVodByCategory key written by setVODMV_GetAllVodByCategory.
        return gson.fromJson(s.getString(RequestUrl.GetAllVodByCategory, ""), M_VODGetVodByCategory.class);
    }

    public static M_MVContentlink getVODGetMVContentlink() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Reads the short contentlink key, not the /content/link key used by getDooNeeContentLink.
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_contentlink, ""), M_MVContentlink.class);
    }

    public static M_DooNeeContentLink getDooNeeContentLink() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.contentlink, ""), M_DooNeeContentLink.class);
    }

    public static M_DooNeeContentinfo getDooNeeContentinfo() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.contentinfo, ""), M_DooNeeContentinfo.class);
    }

    public static M_MVContentinfo getMVContentinfo() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_contentinfo, ""), M_MVContentinfo.class);
    }

    public static M_MVContentindex getMVContentindex() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_contentindex, ""), M_MVContentindex.class);
    }

    public static M_MVGetpackage getMVGetpackage() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        // Parses the getpackage key written by seturl_Api_mv_getpackage.
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_getpackage, ""), M_MVGetpackage.class);
    }

    public static M_GetVodByPartner getGetVodByPartner() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetVodByPartner, ""), M_GetVodByPartner.class);
    }


    public static M_GetVodContent getGetVodContent() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetVodContent, ""), M_GetVodContent.class);
    }

    public static M_HistoryList getHistoryList() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetPackagePurchaseHistories, ""), M_HistoryList.class);
    }

    public static M_HistoryMV getHistoryMV() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_history, ""), M_HistoryMV.class);
    }


    public static M_MVContenthome getMVContenthome() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_Api_mv_contenthome, ""), M_MVContenthome.class);
    }

    public static void setDooNeeHome(String dooNeehome) {
        // Key /content/home, separate from the contenthome key used by setVODMV_MAIN_MVNEWS.
        instance.getEditor().putString(RequestUrl.contenthome, dooNeehome).commit();
    }

    public static M_DooNee_Home getDooNeeHome() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.contenthome, ""), M_DooNee_Home.class);
    }

    public static M_TrueVision getTruevision() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_true, ""), M_TrueVision.class);
    }

    public static M_GetAllPackages getAllPackages() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetAllPackages, ""), M_GetAllPackages.class);
    }


    public static void setVODGetVodDetail(String GetVodDetail) {
        instance.getEditor().putString(RequestUrl.GetVodDetail, GetVodDetail).commit();
    }

    public static void setDataTure(String DATATURE) {
        // Stored under DATATURE, the value of RequestUrl.return_true; getlogintrue parses it as
        // M_TrueLogin.
        instance.getEditor().putString(RequestUrl.return_true, DATATURE).commit();
    }

    public static void setTokenNextTV(String userauth) {
        // Stored under userauth and parsed back by getTokenNextTV.
        instance.getEditor().putString(RequestUrl.url_Api_nexttv_userauth, userauth).commit();
    }

    public static M_TokenNextTV getTokenNextTV() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.url_Api_nexttv_userauth, ""), M_TokenNextTV.class);
    }

    public static M_TrueLogin getlogintrue() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.return_true, ""), M_TrueLogin.class);
    }

    public static String getVODGetVodDetail() {
        SharedPreferences s = instance.getSharedPreferences();
        // Raw JSON of the GetVodDetail key; getVODGetVodDetail_m parses the same text into
        // M_VODGetVodDetail.
        return s.getString(RequestUrl.GetVodDetail, "");
    }

    public static M_VODGetVodDetail getVODGetVodDetail_m() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetVodDetail, ""), M_VODGetVodDetail.class);
    }

    public static M_VODMVMIAN getVODMVMAIN() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.GetVodMainPage, ""), M_VODMVMIAN.class);
    }

    public static M_SetPackagePurchaseTransaction getPackagePurchaseTransaction() {
        SharedPreferences s = instance.getSharedPreferences();
        Gson gson = new Gson();
        return gson.fromJson(s.getString(RequestUrl.SetPackagePurchaseTransaction, ""), M_SetPackagePurchaseTransaction.class);
    }

    public static boolean delEmpProfile() {

        // Removes only PREF_EMP_PROFILE from PREF_CHECK and returns commit's result, which is
        // false if the write failed.
        SharedPreferences.Editor editor = instance.getEditor();
        editor.remove("PREF_EMP_PROFILE");
        return editor.commit();
    }


    public static boolean isOnline(Context context) {
        // Uses the caller's Context rather than the shared instance, so it also works before
        // getInstance has run.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network; true while one is connected or still connecting.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /** The id sent as uuid at sign-in: the serial, or ANDROID_ID where the serial is withheld. */
    public static String deviceUuid(Context context) {
        // Like isOnline, this uses the caller's Context, not the shared instance.
        return Build.UNKNOWN.equals(Build.SERIAL)
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                : Build.SERIAL;
    }

    public static void setEmpLevel(String json) {
        // Uses the literal key PREF_EMP_LEVEL_USER rather than a RequestUrl constant.
        instance.getEditor().putString("PREF_EMP_LEVEL_USER", json).commit();
    }

    public static void setBandType(String bandType) {
        // BAND_TYPE is a literal repeated in getBandType, so the two spellings must stay
        // identical.
        instance.getEditor().putString("BAND_TYPE", bandType).commit();
    }

    public static String getBandType() {
        SharedPreferences s = instance.getSharedPreferences();
        return s.getString("BAND_TYPE", "");
    }

    public static boolean delKeyRating() {

        SharedPreferences.Editor editor = instance.getEditor();
        // Removes only PREF_KEY_RATING and reports whether the commit succeeded.
        editor.remove("PREF_KEY_RATING");
        return editor.commit();
    }

    public static String getLat() {
        SharedPreferences s = instance.getSharedPreferences();
        return s.getString(RequestUrl.lat, "");
    }

    public static String getLon() {
        SharedPreferences s = instance.getSharedPreferences();
        return s.getString(RequestUrl.lon, "");
    }


    public static String getChipcode() {
        SharedPreferences s = instance.getSharedPreferences();
        // Key CHIP_CODE; returns an empty string until setChipcode has stored a value.
        return s.getString(RequestUrl.chip_code, "");
    }

    public static void setChipcode(String chip_code) {
        instance.getEditor().putString(RequestUrl.chip_code, chip_code).commit();
    }

}

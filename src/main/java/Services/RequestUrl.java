/*
 * Holds string constants of two kinds: endpoint addresses, some built by joining a private base
 * with a path name, and short names that GlobalVar uses as SharedPreferences keys. Many API names
 * appear twice: once as a bare name used as a key, and once as a url_Api_ value holding the full
 * address. Every field is a static final constant except url_doo_nee_, which can be reassigned at
 * run time.
 */
package Services;

public class RequestUrl {

    public static final String requestNametiktok = "tiktok";

    /**
     * Not final, so other code can change it, and readers see whatever value was last assigned.
     */
    public static String url_doo_nee_ = "https://streaming-api.example";
    public static final String dltv_categories = "dltv_categories";
    public static final String dltvTVip = "dltvTVip";
    public static final String lat = "LAT";
    public static final String lon = "LON";
    public static final String storage_token = "storage_token";
    public static final String vvod_users_id = "vvod_users_id";
    public static final String get_member_deletestatus_s3hybrid = "get_member_deletestatus_s3hybrid";
    public static final String update_member_deletestatus_s3hybrid = "update_member_deletestatus_s3hybrid";
    public static final String chip_code = "CHIP_CODE";
    /**
     * The /user/userlogin, /user/userexpires and /content/ values also serve as GlobalVar
     * preference keys for the matching stored responses.
     */
    public static final String user_userlogin = "/user/userlogin";
    public static final String user_usersub = "/user/usersub";
    public static final String useruserexpires = "/user/userexpires";
    public static final String contentlink = "/content/link";
    public static final String contentinfo = "/content/info";
    public static final String contenthome = "/content/home";








    /**
     * The preference key for the stored login result, not an address.
     */
    public static final String return_true = "DATATURE";


    public static final String urltiktok = "https://m.tiktok.com/api/recommend/item_list";

    public static final String tiktok_lik = "https://www.tiktok.com/@";//username to taken vdo id
    public static final String funtion_tiktok = " ";

    /**
     * The preference key shared by setJsonFile and getJsonfile.
     */
    public static final String setjsonfile = "GSONFILE";

    ////////////////////////////////////////////////////////////////////////////////////////////

    ///////////// payment ///////////
    public static final String url_payment = "https://package.iptv-portal.example/payment.php";

    ///////////////// remote /////////////
    public static final String url_dltv = "http://remote-service.example/assets/dltv_categories.json";
    /**
     * Private bases that the public url_Api_ values append a name to with no separator, so each
     * base must keep its trailing slash. For example, url_vvod plus GetVodMainPage gives the vvod
     * v1 base ending in GetVodMainPage.
     */
    private static final String url_vvod = "http://remote-service.example/vod/api/vvod/v1/";
    private static final String url = "http://remote-service.example/vod/api/youtube/v1/";
    /**
     * Same text as the public url_dltv.
     */
    private static final String url_dltv_categories = "http://remote-service.example/assets/dltv_categories.json";

    /**
     * A full address that GlobalVar also uses as a preference key, in setTrue and getTruevision.
     */
    public static final String url_true = "http://wme2.tedinno.com:9876/epl_channel/index.php";
    /**
     * As concatenations of constants, these are compile-time constants inlined into calling
     * classes, which must be recompiled if a base changes.
     */
    public static final String url_Api_GetVodMainPage = url_vvod + "GetVodMainPage";
    public static final String url_Api_GetAllCategories = url + "GetAllCategories";
    /**
     * GlobalVar uses these two as preference keys, one for the channel list and one for the
     * video-link response.
     */
    public static final String DltvTVChannels = "DltvTVChannels";
    public static final String DltvTVyoutube = "GetDLTVYoutubeURL";
    public static final String url_Api_GetAllVodByCategory = url_vvod + "GetAllVodByCategory";
    public static final String GetAllCategories = "GetAllCategories";
    public static final String GetVodMainPage = "GetVodMainPage";
    public static final String GetAllVodByCategory = "GetAllVodByCategory";
    public static final String GetVodByCategoryId = "GetVodByCategoryId";
    /**
     * Built on url, the youtube v1 base, rather than url_vvod, as are GetAllCategories,
     * SetVodClick, GetVodDetail and SetUJRequest.
     */
    public static final String url_Api_GetVodByCategoryId = url + "GetVodByCategoryId";
    public static final String SetVodClick = "SetVodClick";
    public static final String url_Api_SetVodClick = url + "SetVodClick";
    public static final String GetVodDetail = "GetVodDetail";
    public static final String url_Api_GetVodDetail = url + "GetVodDetail";
    public static final String SetUJRequest = "SetUJRequest";
    public static final String url_Api_SetUJRequest = url + "SetUJRequest";
    public static final String url_Api_GetAllPackages = url_vvod + "GetAllPackages";
    public static final String GetAllPackages = "GetAllPackages";
    public static final String url_Api_SetPackagePurchaseTransaction = url_vvod + "SetPackagePurchaseTransaction";
    public static final String SetPackagePurchaseTransaction = "SetPackagePurchaseTransaction";
    public static final String url_Api_GetPackagePurchaseHistories = url_vvod + "GetPackagePurchaseHistories";
    public static final String GetPackagePurchaseHistories = "GetPackagePurchaseHistories";
    public static final String url_Api_GetTransactionData = url_vvod + "GetTransactionData";
    public static final String GetTransactionData = "GetTransactionData";
    public static final String url_Api_GetVodContent = url_vvod + "GetVodContent";
    public static final String GetVodContent = "GetVodContent";
    public static final String url_Api_GetVodByPartner = url_vvod + "GetVodByPartner";
    public static final String GetVodByPartner = "GetVodByPartner";
    public static final String url_Api_GetVodLinkByReqUrl = url_vvod + "GetVodLinkByReqUrl";
    public static final String GetVodLinkByReqUrl = "GetVodLinkByReqUrl";
//////////////////////////////////  MV  ////////////////////////////////////////////////////////

    public static final String url_Api_mv = "https://response.iptv-api.example/psi/";
    /**
     * Short names that GlobalVar uses as preference keys; this class never joins any of them to
     * url_Api_mv.
     */
    public static final String url_Api_mv_getpackage = "getpackage";
    public static final String url_Api_mv_contenthome = "contenthome";
    public static final String url_Api_mv_contentindex = "contentindex";
    public static final String url_Api_mv_contentinfo = "contentinfo";
    public static final String url_Api_mv_contentlink = "contentlink";
    public static final String url_Api_mv_history = "history";
    public static final String url_Api_nexttv_userauth = "userauth";
    public static final String url_Api_trueapiservice = "http://api.satellite-service.example/trueapiservice/trueservice.svc/register";
    public static final String url_Api_nexttv_contentlinklive = "contentlinklive";
    public static final String url_Api_nexttv_contentlive = "contentlive";

//////////////////////////////////////TRACKKING LOG/////////////////////////

    public static final String url_log = "http://remote-service.example/api/";
    public static final String SetHistoryLinkLogs = "SetHistoryLinkLogs";
    /**
     * url_log followed by SetHistoryLinkLogs; the bare name on the line above is the same path
     * without the base.
     */
    public static final String url_Api_SetHistoryLinkLogs = url_log + "SetHistoryLinkLogs";

}

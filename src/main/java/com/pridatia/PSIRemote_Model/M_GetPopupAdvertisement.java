/*
 * Holds the popup-ad reply: a status flag, the IsShowAds switch, a Data bean with the image and
 * its link, and result_desc. There are only getters.
 */
package com.pridatia.PSIRemote_Model;

/**
 * GetPopupAdvertisement reply. IsShowAds "T" shows the Data image, whose tap opens Data.url.
 */
public class M_GetPopupAdvertisement {

    private boolean status;
    private String IsShowAds;
    /**
     * No initializer, so this is null until filled; check it before reading img or url.
     */
    private DataBean Data;
    private String result_desc;

    public boolean isStatus() {
        return status;
    }

    public String getIsShowAds() {
        return IsShowAds;
    }

    public DataBean getData() {
        return Data;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public static class DataBean {

        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}

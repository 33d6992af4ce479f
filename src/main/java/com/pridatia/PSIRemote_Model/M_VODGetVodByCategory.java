package com.pridatia.PSIRemote_Model;

/**
 * GetAllVodByCategory reply; only its list items are read (by AdapterCategory).
 */
public class M_VODGetVodByCategory {

    public static class VodListBean {

        private String vod_image;

        public String getVod_image() {
            return vod_image;
        }
    }
}

/*
 * Holds one partner's MV page: res_code and res_msg, then a list of tabs. Each tab has an id, a
 * name and a vod list in which each title has an id, an image and vod_name. There are only
 * getters.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * contentindex reply (MV): one partner's tabs with their titles. res_code "0036" is an error.
 */
public class M_MVContentindex {

    private String res_code;
    private String res_msg;
    /**
     * Null unless filled; read res_code first, because an error reply can come without data.
     */
    private List<ResDataBean> res_data;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public List<ResDataBean> getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        private int tab_id;
        private String tab_name;
        /**
         * Null when a tab came without titles.
         */
        private List<VodBean> vod;

        public int getTab_id() {
            return tab_id;
        }

        public String getTab_name() {
            return tab_name;
        }

        public List<VodBean> getVod() {
            return vod;
        }

        public static class VodBean {

            private int id;
            private String img;
            private String vod_name;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getVod_name() {
                return vod_name;
            }
        }
    }
}

/*
 * Holds the MV home reply: res_code and res_msg, then a list of partners. Each partner has an id,
 * a name, a logo and a banner, plus a short vod list in which each title has only an id and an
 * image. There are only getters, so a reader walks partners and then each partner's vod list.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * contenthome reply (MV): the partners and a few of their titles.
 */
public class M_MVContenthome {

    private String res_code;
    private String res_msg;
    /**
     * No initializer, so this is null unless the reply filled it.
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

        private int partner_id;
        private String partner_name;
        private String partner_logo;
        private String partner_banner;
        /**
         * Null when a partner came without titles, so check it before showing the row.
         */
        private List<VodBean> vod;

        public int getPartner_id() {
            return partner_id;
        }

        public String getPartner_name() {
            return partner_name;
        }

        public String getPartner_logo() {
            return partner_logo;
        }

        public String getPartner_banner() {
            return partner_banner;
        }

        public List<VodBean> getVod() {
            return vod;
        }

        public static class VodBean {

            /**
             * An int, so it reads 0 when absent.
             */
            private int id;
            private String img;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }
        }
    }
}

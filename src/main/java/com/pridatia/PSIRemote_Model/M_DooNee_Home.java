/*
 * Holds a list of tab groups as plain beans. The outer object carries res_code, res_msg and a list
 * of ResDataBean; each ResDataBean pairs a tab_name with a list of VodBean, and each VodBean
 * carries an int id, image and text strings and an int vod_on_going. Nothing is computed or
 * validated; unset references stay null and ints stay 0.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

public class M_DooNee_Home {

    private String res_code;
    private String res_msg;
    /**
     * The list keeps whatever order and contents the setter received; no sorting or removal of
     * duplicates happens here.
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

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    public void setRes_data(List<ResDataBean> res_data) {
        this.res_data = res_data;
    }

    public static class ResDataBean {

        private String tab_name;
        /**
         * Shared by reference with whoever called setVod; getVod hands back that same list, not a
         * copy.
         */
        private List<VodBean> vod;

        public String getTab_name() {
            return tab_name;
        }

        public List<VodBean> getVod() {
            return vod;
        }

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        public void setVod(List<VodBean> vod) {
            this.vod = vod;
        }

        public static class VodBean {

            private int id;
            private String img;
            private String vod_detail;
            private String vod_name;
            /**
             * An int rather than a boolean, so any value is stored and returned unchanged, and 0
             * is also what an unset field reads.
             */
            private int vod_on_going;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getVod_detail() {
                return vod_detail;
            }

            public String getVod_name() {
                return vod_name;
            }

            public int getVod_on_going() {
                return vod_on_going;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setVod_detail(String vod_detail) {
                this.vod_detail = vod_detail;
            }

            public void setVod_name(String vod_name) {
                this.vod_name = vod_name;
            }

            public void setVod_on_going(int vod_on_going) {
                this.vod_on_going = vod_on_going;
            }
        }
    }
}

/*
 * Holds one content record as three nested levels of plain getter and setter beans. The outer
 * object carries res_code, res_msg and a single ResDataBean. ResDataBean carries descriptive
 * strings, the ints vod_on_going and year, and a list of EpBean, and each EpBean carries its own
 * name, detail, number, token and two int ids. No method checks, converts or derives anything, so
 * the values are whatever the setters last stored, and unset fields keep Java defaults: null for
 * strings, beans and the list, 0 for ints.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

public class M_DooNeeContentinfo {

    /**
     * Kept as a String, so any comparison against an expected code has to use equals rather than
     * ==.
     */
    private String res_code;
    /**
     * Null until setRes_data is called, and getRes_data returns it unchanged, so callers reading
     * nested fields must check it first.
     */
    private ResDataBean res_data;
    private String res_msg;

    public String getRes_code() {
        return res_code;
    }

    public ResDataBean getRes_data() {
        return res_data;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public void setRes_data(ResDataBean res_data) {
        this.res_data = res_data;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    /**
     * Static nested class, so it can be created without an enclosing M_DooNeeContentinfo instance
     * and holds no reference to one.
     */
    public static class ResDataBean {

        private String director;
        private String img;
        private String origin;
        private String production;
        private String star;
        private String vod_detail;
        private String vod_name;
        /**
         * Primitive int, so an absent value reads as 0, the same as an explicit 0, and the two
         * cannot be told apart here.
         */
        private int vod_on_going;
        private String vod_short_detail;
        private String vod_sound;
        private String vod_subtitle;
        private String vod_type;
        /**
         * Also a primitive int, so an unset year reads as 0 rather than null.
         */
        private int year;
        /**
         * Null until setEp is called; a null list and an empty list are distinct states that
         * callers must both handle.
         */
        private List<EpBean> ep;

        public String getDirector() {
            return director;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<EpBean> getEp() {
            return ep;
        }

        public String getImg() {
            return img;
        }

        public String getOrigin() {
            return origin;
        }

        public String getProduction() {
            return production;
        }

        public String getStar() {
            return star;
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

        public String getVod_short_detail() {
            return vod_short_detail;
        }

        public String getVod_sound() {
            return vod_sound;
        }

        public String getVod_subtitle() {
            return vod_subtitle;
        }

        public String getVod_type() {
            return vod_type;
        }

        public int getYear() {
            return year;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * show through getEp.
         */
        public void setEp(List<EpBean> ep) {
            this.ep = ep;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setProduction(String production) {
            this.production = production;
        }

        public void setStar(String star) {
            this.star = star;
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

        public void setVod_short_detail(String vod_short_detail) {
            this.vod_short_detail = vod_short_detail;
        }

        public void setVod_sound(String vod_sound) {
            this.vod_sound = vod_sound;
        }

        public void setVod_subtitle(String vod_subtitle) {
            this.vod_subtitle = vod_subtitle;
        }

        public void setVod_type(String vod_type) {
            this.vod_type = vod_type;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * One entry of the ep list; it links back to its ResDataBean only through the vod_id
         * number, and nothing here checks that number against the parent.
         */
        public static class EpBean {

            private String ep_detail;
            private String ep_name;
            private int ep_number;
            /**
             * Kept as an opaque String; no method here reads, parses or checks it.
             */
            private String ep_token;
            /**
             * id and vod_id are both plain ints defaulting to 0, so a 0 can mean the value was
             * never set.
             */
            private int id;
            private int vod_id;

            public String getEp_detail() {
                return ep_detail;
            }

            public String getEp_name() {
                return ep_name;
            }

            public int getEp_number() {
                return ep_number;
            }

            public String getEp_token() {
                return ep_token;
            }

            public int getId() {
                return id;
            }

            public int getVod_id() {
                return vod_id;
            }

            public void setEp_detail(String ep_detail) {
                this.ep_detail = ep_detail;
            }

            public void setEp_name(String ep_name) {
                this.ep_name = ep_name;
            }

            public void setEp_number(int ep_number) {
                this.ep_number = ep_number;
            }

            public void setEp_token(String ep_token) {
                this.ep_token = ep_token;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }
        }
    }
}

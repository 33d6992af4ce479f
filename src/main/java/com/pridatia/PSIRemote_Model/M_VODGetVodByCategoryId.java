/*
 * Holds a video-on-demand listing result as plain fields. These are a result code and description
 * stored as strings, a boolean status, and a list of entries, each with ids, name, cover, view
 * count, video address, description, an owner object and an integer status. The accessors only
 * read and write fields; nothing here parses or validates, so whatever fills the object decides
 * every value.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * Has no parsing method of its own. A new instance starts with null strings and list and a false
 * status until something sets them.
 */
public class M_VODGetVodByCategoryId {

    private String result_code;
    private String result_desc;
    private boolean status;
    /**
     * The only field starting with an uppercase letter. Its accessors are getVodList and
     * setVodList, and any mapper that matches field names would look for the key VodList, unlike
     * the snake_case names of the other fields.
     */
    private List<VodListBean> VodList;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<VodListBean> getVodList() {
        return VodList;
    }

    public boolean isStatus() {
        return status;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVodList(List<VodListBean> VodList) {
        this.VodList = VodList;
    }

    /**
     * One listing entry. The ids, view count and has_one_episode_status are kept as raw ints
     * without range checks.
     */
    public static class VodListBean {

        private int vod_id;
        private int vod_categories_id;
        private String vod_name;
        private String vod_cover;
        private int vod_views;
        private String video_url;
        private String vod_description;
        private VodOwnerBean vod_owner;
        private int has_one_episode_status;

        public int getVod_id() {
            return vod_id;
        }

        public int getVod_categories_id() {
            return vod_categories_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_cover() {
            return vod_cover;
        }

        public int getVod_views() {
            return vod_views;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVod_description() {
            return vod_description;
        }

        public VodOwnerBean getVod_owner() {
            return vod_owner;
        }

        public int getHas_one_episode_status() {
            return has_one_episode_status;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }

        public void setVod_categories_id(int vod_categories_id) {
            this.vod_categories_id = vod_categories_id;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public void setVod_cover(String vod_cover) {
            this.vod_cover = vod_cover;
        }

        public void setVod_views(int vod_views) {
            this.vod_views = vod_views;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setVod_description(String vod_description) {
            this.vod_description = vod_description;
        }

        public void setVod_owner(VodOwnerBean vod_owner) {
            this.vod_owner = vod_owner;
        }

        public void setHas_one_episode_status(int has_one_episode_status) {
            this.has_one_episode_status = has_one_episode_status;
        }

        /**
         * Owner of an entry. getVod_owner returns null until it is set, so check before reading
         * the owner's fields.
         */
        public static class VodOwnerBean {

            private int vod_owner_id;
            private String vod_owner_name;
            private String vod_owner_cover;

            public int getVod_owner_id() {
                return vod_owner_id;
            }

            public String getVod_owner_name() {
                return vod_owner_name;
            }

            public String getVod_owner_cover() {
                return vod_owner_cover;
            }

            public void setVod_owner_id(int vod_owner_id) {
                this.vod_owner_id = vod_owner_id;
            }

            public void setVod_owner_name(String vod_owner_name) {
                this.vod_owner_name = vod_owner_name;
            }

            public void setVod_owner_cover(String vod_owner_cover) {
                this.vod_owner_cover = vod_owner_cover;
            }
        }
    }
}

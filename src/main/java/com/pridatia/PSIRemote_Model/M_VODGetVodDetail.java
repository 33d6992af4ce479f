/*
 * Holds the reply for one video's details as a tree of plain holder objects: a top level with a
 * result code, a description, a status flag and one VodDataBean. VodDataBean carries the video's
 * own fields plus one VodOwnerBean and a list of VodSeasonBean. Each VodSeasonBean in turn holds a
 * list of VodSeasonEpisodeBean. No method computes anything: each setter stores its argument as
 * given, and each getter returns that same reference, so nested objects and lists are shared with
 * the caller, not copied. No call order is required; unset references read as null, ints as 0 and
 * status as false.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * Top level of the reply; result_code, result_desc and status are stored side by side and nothing
 * checks that they agree, so a caller decides which one to rely on.
 */
public class M_VODGetVodDetail {

    private String result_code;
    private String result_desc;
    /**
     * Starts false, so an instance whose setter was never called reads the same through isStatus()
     * as one set to false explicitly.
     */
    private boolean status;
    /**
     * Unlike the other fields, this name starts with a capital letter; its accessors are
     * getVodData and setVodData. It stays null until set, so callers must check it before reading
     * any video field.
     */
    private VodDataBean VodData;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public VodDataBean getVodData() {
        return VodData;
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

    public void setVodData(VodDataBean VodData) {
        this.VodData = VodData;
    }

    /**
     * Static nested class, so it can be created on its own without a surrounding M_VODGetVodDetail
     * instance.
     */
    public static class VodDataBean {

        private int vod_id;
        private String vod_name;
        private String vod_description;
        private String vod_cover;
        /**
         * video_url belongs to the video as a whole, while each episode carries its own
         * vod_video_url; both are stored independently and nothing here chooses between them.
         */
        private String video_url;
        private int vod_views;
        /**
         * Plain int with no range check: any value passed to the setter is kept, and an unset bean
         * returns 0.
         */
        private int has_one_episode_status;
        private VodOwnerBean vod_owner;
        /**
         * Null until set. An episode is reached through two lists, e.g.
         * getVod_season().get(0).getVod_season_episode().get(2) for the third episode of the first
         * season, so each level may be null or shorter than expected.
         */
        private List<VodSeasonBean> vod_season;

        public int getVod_id() {
            return vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public String getVod_description() {
            return vod_description;
        }

        public String getVod_cover() {
            return vod_cover;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getVod_views() {
            return vod_views;
        }

        public int getHas_one_episode_status() {
            return has_one_episode_status;
        }

        public VodOwnerBean getVod_owner() {
            return vod_owner;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this bean.
         */
        public List<VodSeasonBean> getVod_season() {
            return vod_season;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public void setVod_description(String vod_description) {
            this.vod_description = vod_description;
        }

        public void setVod_cover(String vod_cover) {
            this.vod_cover = vod_cover;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setVod_views(int vod_views) {
            this.vod_views = vod_views;
        }

        public void setHas_one_episode_status(int has_one_episode_status) {
            this.has_one_episode_status = has_one_episode_status;
        }

        public void setVod_owner(VodOwnerBean vod_owner) {
            this.vod_owner = vod_owner;
        }

        public void setVod_season(List<VodSeasonBean> vod_season) {
            this.vod_season = vod_season;
        }

        /**
         * Owner summary: an id, a name and a cover string, each stored exactly as passed in.
         */
        public static class VodOwnerBean {

            private String vod_owner_cover;
            private int vod_owner_id;
            private String vod_owner_name;

            public String getVod_owner_cover() {
                return vod_owner_cover;
            }

            public int getVod_owner_id() {
                return vod_owner_id;
            }

            public String getVod_owner_name() {
                return vod_owner_name;
            }

            public void setVod_owner_cover(String vod_owner_cover) {
                this.vod_owner_cover = vod_owner_cover;
            }

            public void setVod_owner_id(int vod_owner_id) {
                this.vod_owner_id = vod_owner_id;
            }

            public void setVod_owner_name(String vod_owner_name) {
                this.vod_owner_name = vod_owner_name;
            }
        }

        /**
         * One season: id, name, description and its episode list, which follows the same null and
         * sharing rules as vod_season.
         */
        public static class VodSeasonBean {

            private int vod_season_id;
            private String vod_season_name;
            private String vod_season_description;
            private List<VodSeasonEpisodeBean> vod_season_episode;

            public int getVod_season_id() {
                return vod_season_id;
            }

            public String getVod_season_name() {
                return vod_season_name;
            }

            public String getVod_season_description() {
                return vod_season_description;
            }

            public List<VodSeasonEpisodeBean> getVod_season_episode() {
                return vod_season_episode;
            }

            public void setVod_season_id(int vod_season_id) {
                this.vod_season_id = vod_season_id;
            }

            public void setVod_season_name(String vod_season_name) {
                this.vod_season_name = vod_season_name;
            }

            public void setVod_season_description(String vod_season_description) {
                this.vod_season_description = vod_season_description;
            }

            public void setVod_season_episode(List<VodSeasonEpisodeBean> vod_season_episode) {
                this.vod_season_episode = vod_season_episode;
            }

            /**
             * Nested inside VodSeasonBean, so outside code names it
             * M_VODGetVodDetail.VodDataBean.VodSeasonBean.VodSeasonEpisodeBean.
             */
            public static class VodSeasonEpisodeBean {

                private int vod_episode_id;
                private String vod_episode_name;
                private String vod_episode_description;
                private String vod_video_url;

                public int getVod_episode_id() {
                    return vod_episode_id;
                }

                public String getVod_episode_name() {
                    return vod_episode_name;
                }

                public String getVod_episode_description() {
                    return vod_episode_description;
                }

                public String getVod_video_url() {
                    return vod_video_url;
                }

                public void setVod_episode_id(int vod_episode_id) {
                    this.vod_episode_id = vod_episode_id;
                }

                public void setVod_episode_name(String vod_episode_name) {
                    this.vod_episode_name = vod_episode_name;
                }

                public void setVod_episode_description(String vod_episode_description) {
                    this.vod_episode_description = vod_episode_description;
                }

                /**
                 * Stores the string unchanged; no format or emptiness check is made.
                 */
                public void setVod_video_url(String vod_video_url) {
                    this.vod_video_url = vod_video_url;
                }
            }
        }
    }
}

/*
 * Reply holder for a channel list: a code, a message and one entry per channel in res_data. The
 * classes have only getters, so values are set by reflection; an unfilled string or list stays
 * null and an unfilled int stays 0.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * contentlive reply (NEXT TV live channels).
 */
public class M_Contentlive {

    private String res_code;
    private String res_msg;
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

        /**
         * The id is an int, so a missing value reads as 0, not null.
         */
        private int channel_id;
        private String channel_name;
        private String channel_description;
        private String channel_logo;
        /**
         * 1 asks for the PIN before the channel plays.
         */
        private int channel_censor_status;
        /**
         * 0 opens the package dialog instead of the channel.
         */
        private int channel_premium;
        /**
         * Kept per channel next to the id; this class does not read or change it.
         */
        private String channel_token;

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_description() {
            return channel_description;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public int getChannel_censor_status() {
            return channel_censor_status;
        }

        public int getChannel_premium() {
            return channel_premium;
        }

        public String getChannel_token() {
            return channel_token;
        }
    }
}

/*
 * Reply holder for the full channel list: status, result code, a declared total and the channel
 * entries. totals is a separate field that is never checked against the list. Each entry carries
 * an int id, name, logo, an ASCII code string and an int DLTV status, with 0 for any int left
 * unfilled.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * GetAllChannelList reply, the same JSON that M_TVPSI reads. Callers loop up to totals, so totals
 * must not exceed Channels.size().
 */
public class M_GetAllChannelList {

    private boolean status;
    private String result_code;
    /**
     * Read as given, not computed from Channels.
     */
    private int totals;
    private List<ChannelsBean> Channels;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public int getTotals() {
        return totals;
    }

    public List<ChannelsBean> getChannels() {
        return Channels;
    }

    public static class ChannelsBean {

        private int channel_id;
        private String channel_name;
        private String channel_logo;
        private String channel_ascii_code;
        /**
         * An int flag with no meaning defined here; an unfilled value reads as 0.
         */
        private int dltv_status;

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_ascii_code() {
            return channel_ascii_code;
        }

        public int getDltv_status() {
            return dltv_status;
        }
    }
}

package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * A JSON channel list fetched from a link. totals above 0 means Channels holds entries.
 */
public class M_JsonFile {

    private int totals;
    private List<ChannelsBean> Channels;

    public int getTotals() {
        return totals;
    }

    public List<ChannelsBean> getChannels() {
        return Channels;
    }

    public static class ChannelsBean {

        private String channel_name;
        private String channel_url;

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_url() {
            return channel_url;
        }
    }
}

/*
 * Holds the most-watched channels reply: a status flag and a list of channels, each with a name, a
 * logo and a channel_ascii_code. Nothing here changes a value once it is filled; there are only
 * getters.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * GetChannelHits reply (most-watched channels).
 */
public class M_GetChannelHits {

    private boolean status;
    /**
     * No initializer, so this stays null unless the reply filled it; check before looping.
     */
    private List<ChannelListBean> ChannelList;

    public boolean isStatus() {
        return status;
    }

    public List<ChannelListBean> getChannelList() {
        return ChannelList;
    }

    public static class ChannelListBean {

        private String channel_name;
        private String channel_logo;
        private String channel_ascii_code;

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_ascii_code() {
            return channel_ascii_code;
        }
    }
}

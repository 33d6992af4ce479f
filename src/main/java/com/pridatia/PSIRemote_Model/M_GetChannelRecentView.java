/*
 * Holds the recently watched channels reply: a status flag and a list of channels, each with a
 * name, a logo and a channel_ascii_code. Nothing here changes a value once it is filled; there are
 * only getters.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * GetChannelRecentView reply (recently watched channels).
 */
public class M_GetChannelRecentView {

    private boolean status;
    /**
     * No initializer, so this stays null unless the reply filled it; check before looping.
     */
    private List<RecentChannelsBean> RecentChannels;

    public boolean isStatus() {
        return status;
    }

    public List<RecentChannelsBean> getRecentChannels() {
        return RecentChannels;
    }

    public static class RecentChannelsBean {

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

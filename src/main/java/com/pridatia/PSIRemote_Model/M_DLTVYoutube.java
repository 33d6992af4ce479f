/*
 * Reply holder with a status flag and a list of channels, each with name, logo and a YouTube URL.
 * status reads false and Channels null when they are not filled.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * GetDLTVYoutubeURL reply.
 */
public class M_DLTVYoutube {

    private boolean status;
    private List<ChannelsBean> Channels;

    public boolean isStatus() {
        return status;
    }

    public List<ChannelsBean> getChannels() {
        return Channels;
    }

    public static class ChannelsBean {

        private String channel_name;
        private String channel_logo;
        private String youtube_url;

        public String getChannel_name() {
            return channel_name;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getYoutube_url() {
            return youtube_url;
        }
    }
}

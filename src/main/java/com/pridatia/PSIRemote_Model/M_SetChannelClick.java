/*
 * Holds the reply to a channel tap: status, result_code, result_desc and ChannelData, whose
 * channel_url is the stream to play.
 */
package com.pridatia.PSIRemote_Model;

/**
 * SetChannelClick reply: the stream URL of the tapped channel.
 */
public class M_SetChannelClick {

    private boolean status;
    private String result_code;
    private String result_desc;
    /**
     * No initializer, so this is null when the reply carried no channel; check status first.
     */
    private ChannelDataBean ChannelData;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public ChannelDataBean getChannelData() {
        return ChannelData;
    }

    public static class ChannelDataBean {

        private String channel_url;

        public String getChannel_url() {
            return channel_url;
        }
    }
}

/*
 * Holds a channel list result with the same outer layout as M_TVPSI: result_code, result_desc, a
 * boolean status, an int totals and a list of ChannelsBean. Its ChannelsBean has the same fields
 * as M_TVPSI.ChannelsBean except channel_ascii_code, and it is a separate type, so a list of one
 * cannot be assigned to the other.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

public class M_TVPSIALL {

    private String result_code;
    private String result_desc;
    private boolean status;
    /**
     * Stored on its own, not derived from the list; a caller that needs the list length should use
     * getChannels().size() after a null check.
     */
    private int totals;
    /**
     * Stored and returned by reference, so the list passed to setChannels stays shared with this
     * object.
     */
    private List<ChannelsBean> Channels;

    public List<ChannelsBean> getChannels() {
        return Channels;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public int getTotals() {
        return totals;
    }

    public boolean isStatus() {
        return status;
    }

    public void setChannels(List<ChannelsBean> Channels) {
        this.Channels = Channels;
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

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public static class ChannelsBean {

        private String channel_description;
        private String band_type;
        private int channel_id;
        /**
         * Reads 0 when never set; no method here interprets its values.
         */
        private int dltv_status;
        private String channel_logo;
        private String channel_name;

        public String getBand_type() {
            return band_type;
        }

        public String getChannel_description() {
            return channel_description;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public int getDltv_status() {
            return dltv_status;
        }

        public void setBand_type(String band_type) {
            this.band_type = band_type;
        }

        public void setChannel_description(String channel_description) {
            this.channel_description = channel_description;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setDltv_status(int dltv_status) {
            this.dltv_status = dltv_status;
        }
    }
}

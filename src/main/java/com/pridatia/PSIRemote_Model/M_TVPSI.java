/*
 * Holds a channel list result as plain beans. The outer object has result_code, result_desc, a
 * boolean status, an int totals and a list of ChannelsBean, each carrying channel strings, an int
 * channel_id and an int dltv_status. There is no logic; values are whatever the setters stored,
 * and unset fields read as null, false or 0.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

public class M_TVPSI {

    private String result_code;
    private String result_desc;
    private boolean status;
    /**
     * Set independently of Channels, and nothing here keeps it equal to the list size, so totals
     * may read 0 while the list holds three entries.
     */
    private int totals;
    /**
     * Capitalized field name; JavaBeans introspection of getChannels and setChannels names the
     * property channels, which differs from the field.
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
         * Primitive int, so an unset value and 0 read the same.
         */
        private int dltv_status;
        private String channel_logo;
        /**
         * Present only in this ChannelsBean, not in M_TVPSIALL.ChannelsBean; kept as a String with
         * no checking of its content.
         */
        private String channel_ascii_code;
        private String channel_name;

        public String getBand_type() {
            return band_type;
        }

        public String getChannel_ascii_code() {
            return channel_ascii_code;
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

        public void setChannel_ascii_code(String channel_ascii_code) {
            this.channel_ascii_code = channel_ascii_code;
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

/*
 * Reply holder with a code and one nested object whose only field is the channel link; with no
 * setters or constructor, any field left unfilled stays null.
 */
package com.pridatia.PSIRemote_Model;

/**
 * contentlinklive reply: the stream link of one live channel.
 */
public class M_Contentlinklive {

    private String res_code;
    private ResDataBean res_data;

    public String getRes_code() {
        return res_code;
    }

    public ResDataBean getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        private String channel_link;

        public String getChannel_link() {
            return channel_link;
        }
    }
}

/*
 * Holds the reply to an MV episode link request: res_code and res_msg, plus res_data holding
 * ep_link, the URL to play.
 */
package com.pridatia.PSIRemote_Model;

/**
 * contentlink reply (MV): the play link of one episode.
 */
public class M_MVContentlink {

    private String res_code;
    private String res_msg;
    /**
     * Null unless filled, so check it before calling getEp_link.
     */
    private ResDataBean res_data;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public ResDataBean getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        private String ep_link;

        public String getEp_link() {
            return ep_link;
        }
    }
}

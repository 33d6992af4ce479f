package com.pridatia.PSIRemote_Model;

/**
 * /user/userexpires reply (DooNee).
 */
public class M_DooNee_userexpires {

    private String res_code;
    private ResDataBean res_data;

    public String getRes_code() {
        return res_code;
    }

    public ResDataBean getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        /**
         * Expiry in seconds since the epoch; a long, so it holds dates after 2038.
         */
        private long exp;

        public long getExp() {
            return exp;
        }
    }
}

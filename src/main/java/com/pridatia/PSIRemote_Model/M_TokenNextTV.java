package com.pridatia.PSIRemote_Model;

/**
 * userauth reply: the token sent as Bearer to the MV / NEXT TV API. res_code "0002" is a refusal.
 */
public class M_TokenNextTV {

    private String res_code;
    private String res_msg;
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

        private String token;

        public String getToken() {
            return token;
        }
    }
}

/*
 * Holds a flat result of three Strings, res_code, res_data and res_msg, with plain getters and
 * setters; unlike the other res_ models here, res_data is a String rather than a nested bean.
 */
package com.pridatia.PSIRemote_Model;

public class M_DooNee_ToKen {

    private String res_code;
    private String res_data;
    private String res_msg;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_data() {
        return res_data;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public void setRes_data(String res_data) {
        this.res_data = res_data;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }
}

package com.pridatia.PSIRemote_Model;

/**
 * GetUpdateCookie reply: result is the cookie sent with the TikTok feed request.
 */
public class M_GetUpdateCookie {

    private boolean status;
    private String result;
    private String result_desc;

    public boolean isStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getResult_desc() {
        return result_desc;
    }
}

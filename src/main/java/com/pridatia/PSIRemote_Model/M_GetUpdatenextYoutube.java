package com.pridatia.PSIRemote_Model;

/**
 * GetUpdatenextYoutube reply: result is the script the YouTube page runs to find the next video.
 */
public class M_GetUpdatenextYoutube {

    private String result;

    public String getResult() {
        return result;
    }
}

package com.pridatia.PSIRemote_Model;

/**
 * GetChannelAdvertisementMobilePopup reply; only status is read.
 */
public class M_GetChannelAdvertisementMobilePopup {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}

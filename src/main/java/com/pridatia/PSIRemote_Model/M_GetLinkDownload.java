package com.pridatia.PSIRemote_Model;

/**
 * CheckDownloadLink reply: the default link list URL.
 */
public class M_GetLinkDownload {

    private boolean status;
    private String links;

    public boolean isStatus() {
        return status;
    }

    public String getLinks() {
        return links;
    }
}

package com.pridatia.PSIRemote;

/**
 * One #EXTINF entry of an M3U playlist, as M3UParser reads it.
 */
public class M3UItem {

    private String itemName;
    private String itemUrl;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}

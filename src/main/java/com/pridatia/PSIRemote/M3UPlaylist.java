package com.pridatia.PSIRemote;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one M3U playlist, in file order.
 */
public class M3UPlaylist {

    private List<M3UItem> playlistItems = new ArrayList<M3UItem>();

    public List<M3UItem> getPlaylistItems() {
        return playlistItems;
    }

    public void setPlaylistItems(List<M3UItem> playlistItems) {
        this.playlistItems = playlistItems;
    }
}

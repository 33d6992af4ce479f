package com.pridatia.PSIRemote.DatabaseOfline;

import android.content.Context;

/**
 * Stream links imported from a JSON or M3U list, kept as DataLinkCustom keeps the links added by
 * hand (col1 = link URL, col2 = date saved, col3 = name), in a database file of their own.
 */
public class DataLinkCustomDownload extends DataLinkCustom {

    public DataLinkCustomDownload(Context context) {
        super(context, "linkcustomdownloaddatabase");
    }
}

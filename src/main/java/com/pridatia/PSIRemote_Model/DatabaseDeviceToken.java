package com.pridatia.PSIRemote_Model;

import android.content.Context;

import com.pridatia.PSIRemote.DatabaseOfline.ColumnTable;

/**
 * Push token sent with SetMemberDeviceToken: col1 = member id, col2 = "guest" or "member",
 * col3 = push user id. A row means the token was sent.
 * A ColumnTable (integer key Code, text columns col1 to col10).
 */
public class DatabaseDeviceToken extends ColumnTable {
    public DatabaseDeviceToken(Context context) {
        super(context, "devicetokendatabase", "devicetokentable");
    }
}

package com.pridatia.PSIRemote.API;

import java.util.HashMap;

/**
 * Result callback of RequestHandler. The map holds "Status" (Boolean), "Data" (the reply body as a
 * String, may be null), "Name" (the request name the caller passed) and "Error" (String).
 */
public interface RequestListener {
    void onSuccess(HashMap<String, Object> result);

    void onFailure(HashMap<String, Object> result);
}

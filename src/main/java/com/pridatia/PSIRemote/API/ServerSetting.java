package com.pridatia.PSIRemote.API;

/**
 * The one setting that points the app at another server. When the system property
 * "psiremote.server" holds a base URL (e.g. "http://host:port"), every URL whose host is a
 * placeholder of the app's servers (any "*.example" host, and the TikTok hosts) goes to that base
 * instead, keeping its path and query. Unset, every URL is returned as it is.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String url(String url) {
        String base = System.getProperty("psiremote.server");
        int start = url == null ? -1 : url.indexOf("://");
        if (base == null || base.isEmpty() || start < 0) {
            return url;
        }
        start += 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        host = host.substring(host.lastIndexOf('@') + 1).replaceFirst(":\\d*$", "").toLowerCase();
        if (!host.endsWith(".example") && !host.equals("tiktok.com") && !host.endsWith(".tiktok.com")) {
            return url;
        }
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url.substring(end);
    }
}

/*
 * Reports a navigation URL in one of two ways. It either hands the URL to a ClickHandler, or it
 * pings every configured URL template with the encoded URL substituted in. A handler, when
 * present, always wins, and templates are used only without one. As constructed, settings is
 * disabled with an empty list, so without a handler navigate() stops at the availability check.
 */
package app.config.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import adsinternal.ClickHandler;
import adsinternal.NavigationSettings;

import adsutil.AdUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NavigationUrlHandler {

    public final ClickHandler config;
    public final Context context;
    /**
     * Not read by navigate(); only isBlocked() uses it.
     */
    public boolean enabled;
    public final NavigationSettings settings;

    public NavigationUrlHandler(Context context, ClickHandler config) {
        this.context = context;
        this.config = config;
        this.settings = new NavigationSettings(false, Collections.emptyList());
    }

    public final void navigate(String url) {
        if (!isAvailable()) {
            return;
        }

        List list;
        if (url == null) {
            // A null URL becomes an empty string, so the handler and Uri.encode always get a
            // non-null value.
            url = "";
        }
        ClickHandler config = this.config;
        if (config != null) {
            config.handleClick(url, null, 3);
            return;
        }
        NavigationSettings settings = this.settings;
        if (settings.enabled && (list = settings.urls) != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String template = (String) it.next();
                // Empty or null templates are skipped rather than pinged.
                if (!TextUtils.isEmpty(template)) {
                    // Example: the template "p?u={NAVIGATION_URL}" with the url "a b" gives
                    // "p?u=a%20b".
                    String pingUrl = template.replace("{NAVIGATION_URL}", Uri.encode(url));
                    AdUtils.pingUrl(this.context, "", pingUrl);
                }
            }
        }
    }

    public final boolean isBlocked() {
        return !isAvailable() || this.enabled;
    }

    public final boolean isAvailable() {
        ClickHandler config = this.config;
        // Available when the handler's settings allow navigation or when the local settings are
        // enabled.
        return (config != null && config.getSettings().navigationEnabled) || this.settings.enabled;
    }
}

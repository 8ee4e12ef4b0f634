/*
 * Handles the JSON reply to an app-settings fetch. When the reply reports success, it puts the
 * returned settings JSON into the shared SettingsStore. If the JSON differs from the stored copy,
 * it replaces the settings, persists them and notifies listeners. If the JSON is unchanged, it
 * only refreshes the stored timestamp. The comparison and the update both run under the store's
 * lock, so concurrent replies cannot interleave their writes.
 */
package app.config.ads;

import android.content.SharedPreferences;

import adsinternal.AppSettings;
import adsinternal.AsyncTransform;
import adsinternal.ResultFuture;

import adsutil.SettingsStore;

import com.google.android.gms.internal.ads.s0_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettingsFetchParser implements AsyncTransform {

    public static final AsyncTransform INSTANCE = new AppSettingsFetchParser();

    @Override
    public final ResultFuture apply(Object obj) throws JSONException {
        JSONObject response = (JSONObject) obj;
        // optBoolean with a false default treats a missing or non-boolean flag as a failed fetch,
        // so nothing is stored.
        if (response.optBoolean("isSuccessful", false)) {
            // getString throws JSONException when the key is absent, and that exception propagates
            // out of apply.
            String settingsJson = response.getString("appSettingsJson");
            AdServices services = AdServices.INSTANCE;
            SettingsStore store = (SettingsStore) services.settingsStore.get();
            store.awaitLoaded();
            synchronized (store.lock) {
                long now = services.clock.currentTimeMillis();
                AppSettings current = store.appSettings;
                // Example: if the stored JSON is "{a:1}" and the reply carries "{a:1}", only
                // lastUpdateMs moves to now. A reply of "{a:2}" replaces the settings object and
                // runs the notifications.
                if (settingsJson != null && !settingsJson.equals(current.json)) {
                    store.appSettings = new AppSettings(settingsJson, now);
                    SharedPreferences.Editor editor = store.editor;
                    // With no editor, the new settings live only in memory, but the change
                    // callbacks still run.
                    if (editor != null) {
                        editor.putString("app_settings_json", settingsJson);
                        store.editor.putLong("app_settings_last_update_ms", now);
                        store.editor.apply();
                    }
                    store.onSettingsChanged();
                    // Listeners run on this thread while store.lock is still held.
                    Iterator it = store.listeners.iterator();
                    while (it.hasNext()) {
                        ((Runnable) it.next()).run();
                    }
                } else {
                    current.lastUpdateMs = now;
                }
            }
        }
        return s0_2.a(null);
    }
}

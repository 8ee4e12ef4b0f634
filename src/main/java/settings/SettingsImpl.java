/*
 * Immutable settings holder that keeps a serial, an extra block, and the primary and secondary
 * settings. Only primary and secondary are exposed through SettingsSource, while serial and extra
 * are read through their public fields.
 */
package settings;

import model.PrimarySettings;

public class SettingsImpl implements SettingsSource {
    public final long serial;
    public final SettingsExtra extra;
    public final PrimarySettings primary;
    public final SecondarySettings secondary;

    public SettingsImpl(long serial, SettingsExtra extra, PrimarySettings primary, SecondarySettings secondary, int dev1, int dev2) {
        this.serial = serial;
        this.extra = extra;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public PrimarySettings getPrimary() {
        return primary;
    }

    @Override
    public SecondarySettings getSecondary() {
        return secondary;
    }
}

/*
 * Read-only access to a primary and a secondary settings object.
 */
package settings;

import model.PrimarySettings;

public interface SettingsSource {

    PrimarySettings getPrimary();
    SecondarySettings getSecondary();

}

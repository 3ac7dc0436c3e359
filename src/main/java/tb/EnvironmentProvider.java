/*
 * getCurrent wraps AppEnvironment.DEFAULT in an Optional, so callers get an empty Optional rather
 * than null when no default is set; Listener declares no methods.
 */
package tb;

import java.util.Optional;

import env.AppEnvironment;

/** The backend environment the app talks to (its name follows the dev-settings host). */
public class EnvironmentProvider {

    /** Told the current environment's name. */
    public interface Listener {
    }

    public EnvironmentProvider() {
    }

    public Optional<AppEnvironment> getCurrent() {
        return Optional.ofNullable(AppEnvironment.DEFAULT);
    }
}

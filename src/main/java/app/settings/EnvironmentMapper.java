/*
 * Holds a shared function that maps an AppEnvironment to its getName value.
 */
package app.settings;

import java.util.function.Function;

import env.AppEnvironment;

final class EnvironmentMapper {
    static final Function<AppEnvironment, String> TO_NAME = AppEnvironment::getName;
}

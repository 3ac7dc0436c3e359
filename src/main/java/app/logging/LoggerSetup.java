/*
 * Configures the static ErrorLogger at startup by setting its tag and environment and registering
 * both sinks. Building the Sentry sink here also initializes Sentry and restores the stored user.
 */
package app.logging;

import android.content.Context;

import env.AppEnvironment;

import java.util.Arrays;
import java.util.List;

import logging.ErrorLogger;
import logger.LogSink;

public class LoggerSetup {

    public static void init(Context context) {
        AppEnvironment environment = AppEnvironment.DEFAULT;
        List<LogSink> sinks = Arrays.asList(
                new CrashlyticsLogSink(),
                new SentryLogSink(context));
        ErrorLogger.tag = "GallatorAPP";
        ErrorLogger.environment = environment;
        ErrorLogger.sinks = sinks;
    }
}

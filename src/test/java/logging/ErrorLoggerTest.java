/*
 * Checks that LoggerSetup.init restores the stored user id into Sentry, and that ErrorLogger.log
 * sends an exception to both Crashlytics and Sentry with the id then set on every sink.
 */
package logging;

import static org.junit.Assert.*;
import org.junit.Test;
import app.logging.LoggerSetup;
import cz.gallator.app.utils.prefs.Prefs;
import io.sentry.Sentry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ErrorLoggerTest extends testing.AppTest {
	@Test // an exception reaches Crashlytics and Sentry with the user id; Sentry restores the stored one
	public void exceptionReachesBothSinksWithUserId() throws Exception {
		Prefs.putString(app, "logger_last_uid", "u9");
		LoggerSetup.init(app);
		assertEquals("u9", Sentry.getCurrentHub().user.id);
		for (logger.LogSink s : ErrorLogger.sinks) s.setUserId(app, user.id);
		var e = new IllegalStateException("boom");
		ErrorLogger.log(e);
		var crash = FirebaseCrashlytics.getInstance().core.controller;
		// Crashlytics records on a background worker, so the test waits for it to go idle before
		// reading the newest record.
		crash.backgroundWorker.awaitIdle();
		var r = crash.records.get(crash.records.size() - 1);
		assertTrue(r.error == e && r.userId.equals(user.id));
		var s = Sentry.getCurrentHub().events.get(0);
		assertTrue(s.throwable == e && s.user.id.equals(user.id));
	}
}

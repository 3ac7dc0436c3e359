package logging;

import static org.junit.Assert.*;
import org.junit.Test;
import app.logging.LoggerSetup;
import app.storage.l1_2;
import cz.gallator.app.utils.prefs.Prefs;

public class ErrorLoggerTest extends testing.AppTest {
	@Test // an exception reaches Crashlytics and Sentry with the user id; Sentry restores the stored one
	public void exceptionReachesBothSinksWithUserId() throws Exception {
		Prefs.putString(app, "logger_last_uid", "u9");
		LoggerSetup.init(app);
		assertEquals("u9", l1_2.c().user.n);
		for (logger.LogSink s : ErrorLogger.sinks) s.setUserId(app, user.id);
		var e = new IllegalStateException("boom");
		ErrorLogger.log(e);
		var crash = x6.g_2.a().a.g;
		crash.e.awaitIdle();
		var r = crash.records.get(crash.records.size() - 1);
		assertTrue(r.error == e && r.userId.equals(user.id));
		var s = l1_2.c().events.get(0);
		assertTrue(s.throwable == e && s.user.n.equals(user.id));
	}
}

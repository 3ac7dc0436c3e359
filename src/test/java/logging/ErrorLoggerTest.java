package logging;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.logging.LoggerSetup;
import app.storage.l1_2;
import b7.u_2;
import cz.gallator.app.utils.prefs.Prefs;
import testing.AppTest;
import x6.g_2;

public class ErrorLoggerTest extends AppTest {
    @Test // issue 14: a logged exception reaches Crashlytics and Sentry with the user id; Sentry restores the stored uid
    public void exceptionReachesBothSinksWithUserId() throws Exception {
        Prefs.putString(app, "logger_last_uid", "u9");
        LoggerSetup.init(app);
        assertEquals("u9", l1_2.c().user.n);
        for (logger.LogSink s : ErrorLogger.sinks) s.setUserId(app, user.id);
        Exception e = new IllegalStateException("boom");
        ErrorLogger.log(e);
        u_2 crash = g_2.a().a.g;
        crash.e.awaitIdle();
        u_2.Record r = crash.records.get(crash.records.size() - 1);
        assertEquals(e, r.error);
        assertEquals(user.id, r.userId);
        l1_2.Event s = l1_2.c().events.get(0);
        assertEquals(e, s.throwable);
        assertEquals(user.id, s.user.n);
        assertEquals(user.id, Prefs.getString(app, "logger_last_uid", null));
    }
}

/*
 * Checks how UploadTask delivers events to its listeners, using listeners that log each call as a
 * short string, such as "1p5", into one shared list.
 */
package upload;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import java.util.*;

public class UploadTaskTest extends testing.AppTest {
	/**
	 * The prefix n tells listeners apart; progress logs only done, errors log the message, and
	 * state and reset log a bare letter.
	 */
	static UploadEventListener rec(String n, List<String> log) {
		return new UploadEventListener() {
			public void onProgress(UploadTask t, long done, long total) { log.add(n + "p" + done); }
			public void onError(UploadTask t, String m) { log.add(n + "e" + m); }
			public void onStateChanged(UploadTask t, UploadResult r) { log.add(n + "s"); }
			public void onReset(UploadTask t) { log.add(n + "r"); }
		};
	}

	@Test // only a new listener gets the state replayed; events fan out to all
	public void replayToNewListenerAndFanOut() {
		var t = new UploadTask(new request.UploadRequest(app, android.net.Uri.parse("file:///x/a.jpg"), "cloud"));
		var log = new ArrayList<String>();
		UploadEventListener one = rec("1", log), two = rec("2", log);
		t.addListener(one);
		t.onProgress(t, 5, 10);
		t.addListener(two);
		// Adding the same listener again must not replay progress a second time: only "1p5" and
		// "2p5" come before the error.
		t.addListener(two);
		t.onError(t, "x");
		assertEquals(List.of("1p5", "2p5"), log.subList(0, 2));
		// Fan-out order is not fixed, so the error entries are compared as a set.
		assertEquals(Set.of("1ex", "2ex"), new HashSet<>(log.subList(2, log.size())));
		// Four entries rule out a second replay and a doubled error.
		assertEquals(4, log.size());
	}
}

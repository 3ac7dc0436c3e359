/*
 * Checks CompositeDisposable for both values of its constructor argument: deleting a member does
 * not dispose it, dispose runs each remaining member once even when called twice, and anything
 * added afterwards is refused and disposed at once.
 */
package app.disposable;

import static org.junit.Assert.*;
import org.junit.Test;
import java.util.*;

public class CompositeDisposableTest extends testing.AppTest {
	@Test // both kinds: delete keeps, dispose runs each once, late add is disposed
	public void addDeleteDispose() {
		// The same script runs for kind 0 and kind 1, with fresh lists and disposables each round.
		for (int kind = 0; kind < 2; kind++) {
			var ran = new ArrayList<String>();
			var c = new CompositeDisposable(kind);
			RunnableDisposable a = new RunnableDisposable(() -> ran.add("a")), b = new RunnableDisposable(() -> ran.add("b"));
			assertTrue(c.add(a) && c.add(b) && c.delete(b));
			// After delete, b is no longer a member, so removeAndDispose finds nothing and b stays
			// undisposed; "b" never reaches ran.
			assertFalse(c.removeAndDispose(b) || b.isDisposed());
			c.dispose();
			c.dispose();
			// Disposing a again after the group has done so does not add a second "a".
			a.dispose();
			// The late add returns false, and its action still runs, which is why "late" follows
			// "a" in ran.
			assertFalse(c.add(new RunnableDisposable(() -> ran.add("late"))));
			assertTrue(c.isDisposed() && a.isDisposed());
			assertEquals(List.of("a", "late"), ran);
		}
	}
}

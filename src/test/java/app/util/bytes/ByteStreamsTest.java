/*
 * Checks that ByteStreams.toByteArray returns exactly the input bytes. It reads from a plain
 * stream and from one whose reads return at most 7 bytes each.
 */
package app.util.bytes;

import static org.junit.Assert.assertArrayEquals;
import java.io.ByteArrayInputStream;
import org.junit.Test;

public class ByteStreamsTest extends testing.AppTest {
	@Test // exactly the bytes read across chunk sizes and short reads
	public void exactBytesAcrossChunkSizes() throws Exception {
		// The sizes cover an empty stream, sizes on either side of 128, and a large input. Seeding
		// Random with n makes the data repeatable.
		for (int n : new int[] {0, 128, 129, 30000}) {
			byte[] d = new byte[n];
			new java.util.Random(n).nextBytes(d);
			assertArrayEquals(d, ByteStreams.toByteArray(new ByteArrayInputStream(d)));
			assertArrayEquals(d, ByteStreams.toByteArray(new ByteArrayInputStream(d) {
				public int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 7)); }
			}));
		}
	}
}

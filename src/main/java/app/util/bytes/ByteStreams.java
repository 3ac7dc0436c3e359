/*
 * Reads a whole InputStream into one byte array by filling a queue of growing chunks and joining
 * them at the end. toByteArray caps the result at 2147483639 bytes and throws OutOfMemoryError
 * when the stream holds more; concatChunks does the joining and relies on the byte count it is
 * given.
 */
package app.util.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.Queue;

import com.google.common.base.Preconditions;
import common.Utils;

public final class ByteStreams {
   public static final int ZERO = 0;

   static {
      // Output stream that discards everything; the instance is not kept.
      new OutputStream() {
         @Override
         public void write(byte[] bytes) {
            Objects.requireNonNull(bytes);
         }

         @Override
         public void write(byte[] bytes, int offset, int length) {
            Objects.requireNonNull(bytes);
            Preconditions.checkPositionIndexes(offset, length + offset, bytes.length);
         }

         @Override
         public String toString() {
            return "ByteStreams.nullOutputStream()";
         }

         @Override
         public void write(int b) {
         }
      };
   }

   public static byte[] toByteArray(InputStream in) throws IOException {
      Objects.requireNonNull(in);
      ArrayDeque chunks = new ArrayDeque(20);
      // With ZERO, highestOneBit(0) * 2 is 0, so the first buffer is 128 bytes.
      int bufferSize = Math.max(128, Integer.highestOneBit(ZERO) * 2);
      bufferSize = Math.min(8192, bufferSize);

      int totalLength;
      // Growth is fourfold below 4096 and twofold after: 128, 512, 2048, 8192, 16384 and so on;
      // saturatedCast keeps the product within int range.
      for(totalLength = ZERO; totalLength < 2147483639; bufferSize = Utils.saturatedCast((long)bufferSize * (long)(bufferSize < 4096 ? 4 : 2))) {
         // The last chunk is trimmed so that the total never passes the cap.
         int chunkSize = Math.min(bufferSize, 2147483639 - totalLength);
         byte[] chunk = new byte[chunkSize];
         chunks.add(chunk);

         int read;
         for(int offset = ZERO; offset < chunkSize; offset += read) {
            read = in.read(chunk, offset, chunkSize - offset);
            if (read == -1) {
               // End of stream returns what was read; an empty stream leaves one 128-byte chunk
               // and a total of 0.
               return concatChunks(chunks, totalLength);
            }

            totalLength += read;
         }
      }

      // At the cap, one more byte read decides between returning the full array and failing.
      if (in.read() == -1) {
         return concatChunks(chunks, 2147483639);
      } else {
         throw new OutOfMemoryError("input is too large to fit in a byte array");
      }
   }

   /**
    * The queue must hold at least totalLength bytes, in order, or remove() throws
    * NoSuchElementException; an empty queue yields an empty array.
    */
   public static byte[] concatChunks(Queue<byte[]> chunks, int totalLength) {
      if (chunks.isEmpty()) {
         return new byte[0];
      } else {
         byte[] result = chunks.remove();
         // A single chunk filled exactly is returned without copying.
         if (result.length == totalLength) {
            return result;
         } else {
            int initialRemaining = totalLength - result.length;
            // Example: chunks of 128 and 512 with total 300 give a 300-byte copy of the first,
            // then 172 bytes of the second at offset 128. With total 0 the copy is empty and the
            // loop is skipped.
            result = Arrays.copyOf(result, totalLength);

            int copied;
            for(int remaining = initialRemaining; remaining > 0; remaining -= copied) {
               byte[] chunk = chunks.remove();
               copied = Math.min(remaining, chunk.length);
               int offset = totalLength - remaining;
               System.arraycopy(chunk, 0, result, offset, copied);
            }

            return result;
         }
      }
   }
}

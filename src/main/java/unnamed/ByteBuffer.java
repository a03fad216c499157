/*
 * Wraps a new array that holds a copy of a slice of another byte array.
 */
package unnamed;

public final class ByteBuffer {
   public byte[] data;

   public ByteBuffer(byte[] source) {
      this(source, 0, source.length);
   }

   public ByteBuffer(byte[] source, int offset, int length) {
      this.data = new byte[length];
      System.arraycopy(source, offset, this.data, 0, length);
   }
}

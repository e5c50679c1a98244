// Stand-in for androidx.collection's LongSparseArray; android.util.LongSparseArray does the work.
package a.e;

public class LongSparseArray<E> {
  private final android.util.LongSparseArray<E> values;

  public LongSparseArray(int capacity) {
    values = new android.util.LongSparseArray<>(capacity);
  }

  /** The value for key, or null. */
  public E a(long key) {
    return values.get(key);
  }

  /** Puts value under key. */
  public void c(long key, E value) {
    values.put(key, value);
  }

  /** The number of keys. */
  public int c() {
    return values.size();
  }

  /** The key at position index. */
  public long a(int index) {
    return values.keyAt(index);
  }

  /** The value at position index. */
  public E b(int index) {
    return values.valueAt(index);
  }
}

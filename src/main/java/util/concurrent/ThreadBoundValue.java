/*
 * Pairs a value with the thread that constructed it; hasValue is true only on that thread, and
 * getValue throws IllegalStateException on any other.
 */
package util.concurrent;

class ThreadBoundValue<T> {
   private final T value;
   private final Thread thread;

   public T getValue() {
      if (!hasValue()) throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
      return value;
   }

   public boolean hasValue() {
      return thread == Thread.currentThread();
   }

   ThreadBoundValue(T value) {
      this.value = value;
      thread = Thread.currentThread();
   }
}

/*
 * A SimpleLock whose lock and unlock do nothing; NO_OP is its only instance.
 */
package util.concurrent;

public final class NoOpLock implements SimpleLock {
   public static final NoOpLock NO_OP = new NoOpLock();

   @Override public void lock() { }

   @Override public void unlock() { }

   private NoOpLock() { }
}

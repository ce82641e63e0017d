/*
 * Minimal lock contract with lock and unlock, plus a shared LockFactory reachable through the
 * factory constant. newLock returns a CancellableLock only when both the cancellation check and
 * the interruption handler are given.
 */
package util.concurrent;

import core.VoidType;
import functions.Function1;

public interface SimpleLock {
   LockFactory factory = LockFactory.INSTANCE;

   void lock();

   void unlock();

   final class LockFactory {

      static final LockFactory INSTANCE = new LockFactory();

      public final BaseLock newLock(Runnable checkCancelled, Function1<? super InterruptedException, VoidType> interruptedExceptionHandler) {
         // Without both callbacks, BaseLock is built through its default-arguments constructor
         return checkCancelled != null && interruptedExceptionHandler != null ? new CancellableLock(checkCancelled, interruptedExceptionHandler) : new BaseLock(null, 1, null);
      }

      private LockFactory() { }

   }
}

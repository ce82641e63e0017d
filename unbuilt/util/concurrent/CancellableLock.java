/*
 * Wraps a Lock whose acquisition can be abandoned. Instead of blocking without limit, lock()
 * retries tryLock with a 50 ms timeout, calls the checkCancelled hook between attempts, and passes
 * any interruption to the supplied handler. BaseLock holds the wrapped lock, and the two-argument
 * constructor supplies a new ReentrantLock.
 */
package util.concurrent;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import core.VoidType;
import functions.Function1;
import validation.ArgumentsValidator;

public final class CancellableLock extends BaseLock {
   private final Runnable checkCancelled;
   private final Function1<InterruptedException, VoidType> interruptedExceptionHandler;

   @Override
   public void lock() {
      // Retry in short intervals, checking for cancellation between attempts
      while (true) {
         try {
            if (!getLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
               // If checkCancelled returns normally the loop tries again, so only an exception
               // thrown from it leaves lock() without the lock.
               checkCancelled.run();
               continue;
            }
         } catch (InterruptedException e) {
            interruptedExceptionHandler.invoke(e);
         }
         return;
      }
   }

   public CancellableLock(Lock lock, Runnable checkCancelled, Function1<? super InterruptedException, VoidType> interruptedExceptionHandler) {
      super(lock);
      ArgumentsValidator.checkNotNull(lock, "lock");
      ArgumentsValidator.checkNotNull(checkCancelled, "checkCancelled");
      ArgumentsValidator.checkNotNull(interruptedExceptionHandler, "interruptedExceptionHandler");
      this.checkCancelled = checkCancelled;
      // The unchecked cast holds because a handler accepting a supertype of InterruptedException
      // can receive one.
      this.interruptedExceptionHandler = (Function1<InterruptedException, VoidType>) interruptedExceptionHandler;
   }

   public CancellableLock(Runnable checkCancelled, Function1<? super InterruptedException, VoidType> interruptedExceptionHandler) {
      this(new ReentrantLock(), checkCancelled, interruptedExceptionHandler);
   }
}

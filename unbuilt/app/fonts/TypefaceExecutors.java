/*
 * Runs callables on executors in two ways. One blocks the caller for a bounded wait. The other
 * runs the callable in the background and posts the result to a Handler. The class also builds the
 * background executor used for this, which has a single worker thread. That thread sets its
 * Android thread priority when it starts and ends after an idle period.
 */
package app.fonts;

import android.os.Handler;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.Consumer;

class TypefaceExecutors {

    /**
     * A failure inside the callable is wrapped in a RuntimeException. A timeout becomes an
     * InterruptedException with the message "timeout", so callers handle interruption and timeout
     * in the same catch.
     */
    static <T> T runWithTimeout(ExecutorService executor, Callable<T> callable, int timeoutInMillis)
            throws InterruptedException {
        try {
            final Future<T> future = executor.submit(callable);
            return future.get(timeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
    }

    /**
     * Execute the given callable with the given executor and return in the callback.
     */
    static <T> void executeWithCallback(
            Executor executor, Callable<T> callable, Consumer<T> callback) {
        // The handler is obtained on the calling thread before the task is queued, and the result
        // is delivered through it.
        final Handler handler = HandlerProvider.obtain();
        executor.execute(new CallbackRunnable<T>(handler, callable, callback));
    }

    static ThreadPoolExecutor createBackgroundExecutor(String threadName, int priority, int timeoutInMillis) {
        final PriorityThreadFactory factory = new PriorityThreadFactory(threadName, priority);
        // With no core threads, at most one thread and an unbounded queue, tasks run one at a time
        // in submission order.
        final ThreadPoolExecutor executor =
                new ThreadPoolExecutor(0 /* starting number of thread */,
                1 /* max number of thread */,
                timeoutInMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), factory);
        // Lets the single thread end after timeoutInMillis of idleness; timeoutInMillis must be
        // positive, since this call throws IllegalArgumentException for a zero keep-alive.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static class CallbackRunnable<T> implements Runnable {
        private Callable<T> callable;
        private Consumer<T> callback;
        private Handler handler;

        CallbackRunnable(Handler handler, Callable<T> callable,
                                Consumer<T> callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            // When the callable throws, result stays null and the callback still runs, receiving
            // null, so callbacks must accept null.
            T result = null;
            try {
                result = callable.call();
            } catch (Exception exception) {
                // ignore the exception
            }
            final T typeface = result;
            final Consumer<T> callbackLocal = callback;

            // Posting moves the callback off the worker thread onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackLocal.accept(typeface);
                }
            });
        }
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        private String threadName;
        private int priority;

        PriorityThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            return new PriorityThread(runnable, threadName, priority);
        }

        private static class PriorityThread extends Thread {
            private final int threadPriority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                threadPriority = priority;
            }

            @Override
            public void run() {
                // Process.setThreadPriority changes the calling thread, so it must run here,
                // inside the new thread, before the task starts.
                Process.setThreadPriority(threadPriority);
                super.run();
            }
        }
    }
}

package my.talnodor.common.concurrent;

import android.os.AsyncTask;

public final class TaskExecutor {

    private TaskExecutor() {
    }

    /**
     * Runs the task on the shared pool, so tasks may run side by side.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

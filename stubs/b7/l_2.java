// Stand-in for the Crashlytics worker's job adapter: runs a task on the worker thread
package b7;

import java.util.concurrent.Callable;

public class l_2 implements Callable<Void> {
    final Runnable task;

    public l_2(k_2 worker, w_2 task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}

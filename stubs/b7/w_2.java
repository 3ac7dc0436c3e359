// Stand-in for Crashlytics' write-non-fatal task: records one exception on the controller
package b7;

public class w_2 implements Runnable {
    final u_2 controller;
    final Throwable error;
    // the id in effect when the exception was logged, not when the worker gets to it
    final String userId;

    public w_2(u_2 controller, long timestamp, Throwable error, Thread thread) {
        this.controller = controller;
        this.error = error;
        this.userId = controller.userId;
    }

    @Override
    public void run() {
        controller.records.add(new u_2.Record(error, userId));
    }
}

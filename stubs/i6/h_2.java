// Stand-in for com.google.android.play.core.tasks.m (shrunk): the review-request task
package i6;

public class h_2 extends tasks.ReviewTask {
}

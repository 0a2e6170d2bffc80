/*
 * A process-wide singleton runs queued callbacks one at a time. Callers add jobs and call
 * execute() to pop and start the next one; finish() ends the running job, as GameSDK.sendToAsync
 * does after a failed resend.
 */
package backprocess;

import java.util.LinkedList;

/**
 * A queue of jobs run one at a time: execute() starts the next queued job, finish() tells the
 * running one that its work is done.
 */
public class BatchProcess {
    public interface CallBack {
        void execute();

        void finish();
    }

    private static class Holder {
        static final BatchProcess INSTANCE = new BatchProcess();
    }

    public static BatchProcess getInstance() {
        return Holder.INSTANCE;
    }

    private final LinkedList<CallBack> queue = new LinkedList<CallBack>();
    private CallBack running;

    public synchronized void addProcess(CallBack callBack) {
        queue.add(callBack);
    }

    public void execute() {
        CallBack next;
        synchronized (this) {
            // poll() gives null on an empty queue, which also clears running, so execute() then
            // does nothing.
            running = queue.poll();
            next = running;
        }
        // The callback runs outside the lock, so other threads can add jobs or call finish() while
        // it works.
        if (next != null) {
            next.execute();
        }
    }

    public void finish() {
        CallBack done;
        synchronized (this) {
            // running is cleared before done.finish() runs, so a second finish() for the same job
            // does nothing.
            done = running;
            running = null;
        }
        if (done != null) {
            done.finish();
        }
    }
}

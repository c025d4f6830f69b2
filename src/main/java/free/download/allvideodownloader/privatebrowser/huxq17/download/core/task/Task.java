/*
 * Runs a subclass's execute() once on whichever thread calls run(), skipping it if that thread is
 * already interrupted and printing any exception it throws, then wakes every thread blocked in
 * waitUntilFinished().
 */
package free.download.allvideodownloader.privatebrowser.huxq17.download.core.task;

public abstract class Task implements Runnable {
    private volatile boolean isFinished = false;

    public Thread currentThread;

    public abstract void execute();

    abstract public void cancel();

    public boolean isCanceled() {
        // The field is copied to a local first because run() may set it to null between the null
        // check and the isInterrupted() call.
        Thread currentThread = this.currentThread;
        return currentThread != null && currentThread.isInterrupted();
    }

    @Override
    public final void run() {
        try {

            currentThread = Thread.currentThread();
            if(!isCanceled()){
                execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            currentThread=null;
            isFinished=true;
            synchronized (this){
                notifyAll();
            }
        }
    }

    public void waitUntilFinished(){
        synchronized (this){
            while (!isFinished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // keep waiting until the task has finished
                }
            }
        }
    }
}

/*
 * Adapts a Runnable into a WorkerJob that can sleep for a delay before running it.
 */
package de.elvetor.worker;

public class RunnableJob extends WorkerJob {
  private Runnable task;
  private long afterMillis;

  public RunnableJob( Runnable task, long afterMillis, boolean doLogging ) {
    super("RunnableJob", doLogging);
    this.task = task;
    this.afterMillis = afterMillis;
  }

  @Override
  public void run() {
    if (afterMillis > 0) {
      // An interrupt ends the delay early, and the task still runs.
      try {
        Thread.sleep(afterMillis);
      }
      catch( InterruptedException ex ) {
        // Ignore
      }
    }
    task.run();
  }
}

/*
 * Callbacks reporting a worker's state: idle, starting a job, or finished with one.
 */
package de.elvetor.worker;

public interface WorkerListener {

  public void workerStateIdle( Worker worker );

  public void workerStateStarting( Worker worker, WorkerJob job );

  public void workerStateFinished( Worker worker, WorkerJob job );

}

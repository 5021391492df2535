package com.brivenia.appypie;

/**
 * Callback that receives the result of a completed task.
 */
public interface OntaskCompleted {

    /**
     * Invoked with the result once the task has completed.
     * @param result Result of the task
     */
    void SyntaskResult(String result);
}

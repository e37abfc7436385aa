package com.telrilia.t4jtwitterlogin;

/**
 * Callback for the result of a Twitter action.
 *
 */
public abstract class ResultCallback {

    /**
     * This method will be called after the action is complete.
     *
     * @param success
     *            True if the action was successful, false otherwise
     */
    public abstract void OnResult(Boolean success);
}

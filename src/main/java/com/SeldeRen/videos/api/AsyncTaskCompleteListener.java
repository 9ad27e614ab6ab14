/*
 * Callback that receives a finished request's response text or an error, tagged with its request
 * code.
 */
package com.SeldeRen.videos.api;

public interface AsyncTaskCompleteListener {

    public abstract void onTaskCompleted(String response, boolean isLoading , int REQUEST_CODE);

    public abstract void onError(Object requestObj, boolean isLoading , int REQUEST_CODE);
}

/*
 * Result passed to ApiResponseListener.onSuccess: a success flag plus the body, or a message when
 * the flag is false.
 */
package com.telmedex.telmedex.models;

public class APIResponse {
    private boolean success = false;
    private String response = null;

    public boolean isSuccess() {
        return success;
    }

    public String getResponse() {
        return response;
    }
}

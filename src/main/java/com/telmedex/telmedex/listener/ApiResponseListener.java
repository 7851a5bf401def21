/*
 * Callback pair that reports either an APIResponse on success or an error message.
 */
package com.telmedex.telmedex.listener;

import com.telmedex.telmedex.models.APIResponse;

public interface ApiResponseListener {
    public void onSuccess(APIResponse response);
    public void onError(String message);
}

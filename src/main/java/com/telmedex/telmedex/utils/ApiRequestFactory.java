/*
 * Sends HTTP GET and JSON POST requests through one Volley request queue, parses each reply body
 * into an APIResponse with Gson and hands it to the caller's listener. Create hands out one shared
 * instance, built on the first call from the given Context; later calls ignore their Context. Both
 * request methods set a 60-second timeout and enqueue the request, so results arrive later through
 * onSuccess or onError.
 */
package com.telmedex.telmedex.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.models.APIResponse;

import java.io.UnsupportedEncodingException;

public class ApiRequestFactory {
    private RequestQueue requestQueue = null;
    private Gson gson = null;
    static ApiRequestFactory instance;

    public ApiRequestFactory(Context context) {
        // A direct constructor call also replaces the shared instance, so Create then returns the
        // newest object.
        instance = this;
        gson = new Gson();
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate queues.
     */
    public static synchronized ApiRequestFactory Create(Context context) {
        if(instance == null) {
            instance = new ApiRequestFactory(context);
        }
        return instance;
    }

    public void newGetRequest(String url, final  ApiResponseListener responseListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole body is parsed as one APIResponse; no status check is made
                        // beyond Volley treating the reply as a success.
                        APIResponse res = gson.fromJson(response, APIResponse.class);
                        responseListener.onSuccess(res);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every GET failure, including server error codes, becomes this one fixed message,
                // and the error details are dropped.
                responseListener.onError("Network error occurred!");
            }
        });
        // Each attempt times out after 60000 ms; retry count and backoff multiplier use Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void newPostRequest(String url, final String postData, final ApiResponseListener responseListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        APIResponse apiResponse = gson.fromJson(response, APIResponse.class);
                        responseListener.onSuccess(apiResponse);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With a server reply, its body is decoded as UTF-8 text and passed to onError;
                // with no reply, such as no connection or a timeout, a connectivity hint is sent
                // instead.
                if (error != null && error.networkResponse != null) {
                    try {
                        String message = new String(error.networkResponse.data, "UTF-8");
                        responseListener.onError(message);
                    } catch (UnsupportedEncodingException e) {
                        responseListener.onError(e.getMessage());
                    }
                    responseListener.onError("Network error occurred!");
                } else {
                    responseListener.onError("Network Error occurred. Are you connected to internet?");
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declares the body as JSON, so postData is expected to already be a JSON string.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null postData sends the POST with no body, and an encoding failure does
                    // the same.
                    return postData == null ? null : postData.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}

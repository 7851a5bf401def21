/*
 * Checks the request factory against the local news server. The answer to a GET is expected to
 * reach onSuccess as an APIResponse whose body is raw JSON. Failed GET and POST requests are
 * expected to reach onError. Callbacks arrive asynchronously, so each test waits on the lists that
 * the listener fills.
 */
package com.telmedex.telmedex.utils;

import static com.telmedex.telmedex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telmedex.telmedex.TestSupport;
import com.telmedex.telmedex.containers.APIEndPoints;
import com.telmedex.telmedex.listener.ApiResponseListener;
import com.telmedex.telmedex.models.APIResponse;
import com.telmedex.telmedex.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestFactoryTest {
    /**
     * Filled by the listener below, and empty at the start of each test because each test gets a
     * new instance.
     */
    private final List<APIResponse> responses = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final ApiResponseListener listener = new ApiResponseListener() {
        @Override
        public void onSuccess(APIResponse response) {
            responses.add(response);
        }

        @Override
        public void onError(String message) {
            errors.add(message);
        }
    };

    @Before
    public void startServer() throws Exception {
        TestSupport.startNewsServer();
    }

    private ApiRequestFactory factory() {
        return ApiRequestFactory.Create(RuntimeEnvironment.getApplication());
    }

    @Test
    public void getParsesTheAnswerIntoAnApiResponse() throws Exception {
        // The first page (start 0) of category 3 holds two posts in the server's data.
        factory().newGetRequest(APIEndPoints.CATEGOTY_NEWS + "&cat=3&start=0", listener);
        waitFor(() -> !responses.isEmpty());
        assertTrue(responses.get(0).isSuccess());
        // getResponse returns the body as a string, which is parsed here into an array of posts.
        Post[] posts = new Gson().fromJson(responses.get(0).getResponse(), Post[].class);
        assertEquals(2, posts.length);
        assertEquals("Home side wins the test series", posts[0].getTitle());
    }

    @Test
    public void failedGetReachesOnError() throws Exception {
        factory().newGetRequest(System.getProperty("newsdesk.url") + "noSuchRoute", listener);
        waitFor(() -> !errors.isEmpty());
        // A failed GET is expected to give a fixed message, whatever the server answered.
        assertEquals("Network error occurred!", errors.get(0));
        assertTrue(responses.isEmpty());
    }

    @Test
    public void failedPostReachesOnErrorWithTheServersMessage() throws Exception {
        factory().newPostRequest(System.getProperty("newsdesk.url") + "noSuchRoute", "{}", listener);
        waitFor(() -> !errors.isEmpty());
        // A failed POST is expected to pass on the server's own error text instead of a fixed
        // message.
        assertEquals("Unknown route: noSuchRoute", errors.get(0));
    }
}

// Stand-in for the store in-app review request (a store service is not rebuilt): the store shows no review
// dialog here; it counts the requests so a run can read them back.
package com.appfeature.utility;

import android.app.Activity;

public class ReviewApi {
    private static int requestCount;

    public ReviewApi(Activity activity) {
    }

    public void requestReviewFlowAPI() {
        requestCount++;
    }

    /** Stand-in only: the review requests made so far. */
    public static int getRequestCount() {
        return requestCount;
    }
}

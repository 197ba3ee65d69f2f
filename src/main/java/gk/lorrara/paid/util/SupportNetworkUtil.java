/*
 * Uploads paid test results to the server and drains the locally stored queue of results still
 * waiting to sync. sendUserResult posts one result and reports the outcome through
 * UserResultCallback. sendAllWaitingTestOnServer loads pending results from PaidResultStore into
 * waitingTestList. uploadToServer and sendNextData then send the head of that list one at a time,
 * removing it once its outcome is handled. The list and the final callback are instance fields, so
 * a second drain on the same object replaces both.
 */
package gk.lorrara.paid.util;

import android.app.Application;

import com.config.config.ConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.SubmitTestResultBean;
import gk.lorrara.paid.util.store.PaidResultStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SupportNetworkUtil {
    private static final int IS_GLOBAL = 0;
    private final Application context;
    private final PaidResultStore resultStore;
    private List<PaidResult> waitingTestList;
    private PaidResponse.Callback<Boolean> waitingTestCallback;

    public SupportNetworkUtil(Application context) {
        this.context = context;
        resultStore = new PaidResultStore(context);
    }


    /*
     * call API to save data to server
     * */
    public void sendUserResult(Application context, final int isGlobal, final PaidResult paidResult, int packageId, final UserResultCallback callback) {
        // Only a logged-in user's result is sent. Otherwise the caller gets onUpdateTestData(0)
        // then onFailedToSubmitTest, the same pair used when the request fails or the reply cannot
        // be parsed.
        if (PaidManager.isLoggedIn()) {
            SupportUtil.showDialog("Syncing Result.....", context);
            // createJSON also removes duplicate question entries from paidResult itself before
            // serializing it.
            String data = createJSON(paidResult);
            Map<String, String> body = new HashMap<>(4);
            body.put("application_id", context.getPackageName());
            body.put("data", data);
            body.put("is_practice_test", "1");
            body.put("package_id", "" + packageId);
            body.put("parent_id", "" + PaidManager.getInstance().getParentId());
            body.put("user_id", PaidManager.getOrCreate(context).getLoginDetail().getUserId());


            // The reply handler hides the progress dialog opened above before looking at the
            // response.
            PaidManager.getOrCreate(context).getConfigManager().getData(ConfigManager.POST_JSON, "gk_paid", "save-user-test-result-advnv2", body, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean b, String s) {
                    SupportUtil.hideDialog();
                    if (b && !SupportUtil.isEmptyOrNull(s)) {
                        try {
                            SubmitTestResultBean submitTestResultBean = ConfigManager.getGson().fromJson(s, SubmitTestResultBean.class);
                            if (submitTestResultBean != null) {
                                boolean haveAlreadyAttempted = false;
                                // A server value of 0 takes the first branch: delete the local
                                // copy, then report submission. Any other value marks the result
                                // as a practice test, hands it back through onResultUpdate and
                                // asks for status 1 to be stored.
                                if (submitTestResultBean.getHaveAlreadyAttempted() == 0) {
                                    haveAlreadyAttempted = true;
                                }
                                if (haveAlreadyAttempted) {
                                    // onDeleteGlobalData runs before onTestSubmitted so the queue
                                    // handler reads the head's id before onTestSubmitted removes
                                    // that head.
                                    callback.onDeleteGlobalData(true);
                                    callback.onTestSubmitted(haveAlreadyAttempted);
                                } else {
                                    paidResult.setPracticeTest(!haveAlreadyAttempted);
                                    callback.onResultUpdate(paidResult);
                                    callback.onUpdateTestData(1);
                                }
                            }
                        } catch (JsonSyntaxException ex) {
                            ex.printStackTrace();
                            callback.onUpdateTestData(0);
                            callback.onFailedToSubmitTest(new Exception("Saving Current Data. Please try later."));
                        }

                    } else {
                        callback.onUpdateTestData(0);
                        callback.onFailedToSubmitTest(new Exception("Saving Current Data. Please try later."));
                    }

                }
            });

        } else {
            callback.onUpdateTestData(0);
            callback.onFailedToSubmitTest(new Exception("Please try later."));
        }
    }

    /**
     * Sets testCats to null on the object returned by getClone and serializes that object. A
     * CloneNotSupportedException is printed and yields null as the data field.
     */
    private String createJSON(PaidResult paidResult) {
        verifyUniqueQuestions(paidResult);
        String paidResultString = null;
        Gson gson = new Gson();
        try {
            PaidResult paidResult_temp = paidResult.getClone();
            paidResult_temp.setTestCats(null);
            paidResultString = gson.toJson(paidResult_temp);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return paidResultString;
    }

    /**
     * The callback is kept in a field so the chain of uploads, which spans several asynchronous
     * replies, can report completion at its end. A fetch error goes straight to it.
     */
    public void sendAllWaitingTestOnServer(PaidResponse.Callback<Boolean> callback) {
        this.waitingTestCallback = callback;
        resultStore.fetchPendingResults(new PaidResponse.Callback<List<PaidResult>>() {
            @Override
            public void onSuccess(List<PaidResult> data) {
                waitingTestList = data;
                uploadToServer();
            }

            @Override
            public void onError(Exception e) {
                if (waitingTestCallback != null) {
                    waitingTestCallback.onError(e);
                }
            }
        });

    }

    /**
     * Removes the head just handled and sends the next one. With pending results A, B and C the
     * sequence is: send A, remove A, send B, remove B, send C, remove C. uploadToServer then finds
     * the list empty and reports onSuccess(true).
     */
    private void sendNextData() {
        if (isValidWaitingList()) {
            waitingTestList.remove(0);
            uploadToServer();
        } else {
            if (waitingTestCallback != null) {
                waitingTestCallback.onSuccess(true);
            }
        }
    }

    private boolean isValidWaitingList() {
        return waitingTestList != null && waitingTestList.size() > 0;
    }

    private void uploadToServer() {
        if (isValidWaitingList()) {

            // Each queued result is sent with the package id stored on that result.
            sendUserResult(context, 1, waitingTestList.get(0), waitingTestList.get(0).getPackageId(), new UserResultCallback() {
                @Override
                public void onTestSubmitted(boolean success) {
                    sendNextData();
                }

                @Override
                public void onResultUpdate(PaidResult paidResult) {
                    waitingTestList.set(0, paidResult);
                }

                @Override
                public void onDeleteGlobalData(boolean delete) {
                    if (delete) {
                        deleteGlobalData(waitingTestList.get(0).getId());
                    }
                }


                @Override
                public void onUpdateTestData(int status) {
                    // The status is set on the head and persisted; the queue advances from here
                    // only when the store's callback returns 1.
                    waitingTestList.get(0).setStatus(status);
                    updateResult(status, waitingTestList.get(0), new PaidResponse.Callback<Integer>() {
                        @Override
                        public void onSuccess(Integer data) {
                            if (data == 1) {
                                sendNextData();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });

                }

                @Override
                public void onFailedToSubmitTest(Exception x) {
                    sendNextData();
                }
            });
        } else {
            if (waitingTestCallback != null) {
                waitingTestCallback.onSuccess(true);
            }
        }
    }

    /**
     * @param resultId : for deleting pending global test
     */
    public void deleteGlobalData(final long resultId) {
        // The delete runs inside the DbHelper's callDBFunction with the given row id, and nothing
        // is returned to the caller.
        resultStore.getDbHelper().callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                resultStore.getDbHelper().deletePaidResult(resultId);
                return null;
            }
        });
    }

    /**
     * The status is stamped on the result before saving, while a null result is still handed to
     * saveResult.
     */
    public void insertResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> callback) {
        if (paidResult != null) {
            paidResult.setStatus(status);
        }
        resultStore.saveResult(status, paidResult, callback);
    }

    /**
     * Unlike insertResult, a null result skips the store entirely, so the callback is not called.
     */
    public void updateResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> callback) {
        if (paidResult != null) {
            paidResult.setStatus(status);
            resultStore.updateResult(status, paidResult, callback);
        }
    }

    /**
     * Keeps the first entry for each question id across all nested lists and removes later repeats
     * in place. For [[1,2],[2,3]] the 2 in the second list is dropped, leaving [[1,2],[3]].
     */
    public void verifyUniqueQuestions(PaidResult paidResult) {
        Logger.e("verifyUniqueQuestions", "Start");
        if (paidResult != null && paidResult.getPaidMockTestResults() != null && paidResult.getPaidMockTestResults().size() > 0) {
            List<List<PaidMockTestResult>> paidMockTestResults = paidResult.getPaidMockTestResults();
            List<Integer> mLitQuestionIds = new ArrayList<>();

            for (int i = 0; i < paidMockTestResults.size(); i++) {
                if (paidMockTestResults.get(i) != null && paidMockTestResults.get(i).size() > 0) {
                    for (int j = 0; j < paidMockTestResults.get(i).size(); j++) {

                        if (mLitQuestionIds.contains(paidMockTestResults.get(i).get(j).getId())) {
                            // log before removing so the entry read here still exists
                            Logger.e("verifyResult Duplicate Entry : ", mLitQuestionIds.contains(paidMockTestResults.get(i).get(j).getId()) + " #");
                            // j-- keeps the index on the element that shifted into the removed
                            // slot, so that element is checked on the next pass.
                            paidResult.getPaidMockTestResults().get(i).remove(j--);

                        } else {
                            mLitQuestionIds.add(paidMockTestResults.get(i).get(j).getId());
                        }
                    }

                }
            }

            Logger.e("verifyUniqueQuestions Ids ", Arrays.toString(mLitQuestionIds.toArray()));
            Logger.e("verifyUniqueQuestions", "End");


        }
    }


    /**
     * A parsed reply to sendUserResult fires either onDeleteGlobalData then onTestSubmitted, or
     * onResultUpdate then onUpdateTestData(1). Failures fire onUpdateTestData(0) then
     * onFailedToSubmitTest.
     */
    public interface UserResultCallback {
        void onTestSubmitted(boolean success);

        void onResultUpdate(PaidResult paidResult);

        void onDeleteGlobalData(boolean delete);

        void onUpdateTestData(int status);

        void onFailedToSubmitTest(Exception x);


    }
}

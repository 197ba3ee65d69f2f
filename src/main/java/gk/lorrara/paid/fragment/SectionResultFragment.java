/*
 * Lists one section of a mock-test result in a RecyclerView. initDataFromArgs reads the mock id,
 * the "Title" value and the section name from the arguments. It then uses the "Title" value as a
 * key into the AdvSolutionDataHolderMap singleton to get matching lists of questions and results,
 * and finishes the activity with a toast when either list is missing. setDataInList builds copies
 * of both lists with ad placeholders and passes the plain and padded lists to
 * SectionResultAdapter. refreshData later switches the adapter's language and redraws it.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.SectionResultAdapter;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.AdvSolutionDataHolder;
import gk.lorrara.paid.util.AdvSolutionDataHolderMap;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;

public class SectionResultFragment extends Fragment {
    private View view;
    private int mockId;
    private String questionStatus, sectionName;
    /**
     * Parallel lists: index i of questions and results describe the same question, and the WithAds
     * copies keep that pairing with placeholders at the same positions.
     */
    private ArrayList<PaidQuestion> paidQuestions, paidQuestionsWithAds;
    private ArrayList<PaidMockTestResult> paidMockTestResults, paidMockTestResultsWithAds;
    private Activity activity;
    private boolean isLangEng;
    private SectionResultAdapter sectionResultAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_section_result, container, false);
        activity = getActivity();
        try {
            // When the lists are null, paidQuestions.size() in setDataInList throws, and the
            // exception is caught here after the activity has already been asked to finish.
            initDataFromArgs();
            setDataInList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Must be called only after setDataInList has built the adapter; before that,
     * sectionResultAdapter is null. The language comes from the activity, which may force English.
     */
    public void refreshData(boolean langEng) throws Exception{
        isLangEng = langEng;
        sectionResultAdapter.setLangEng(isLangEng);
        sectionResultAdapter.notifyDataSetChanged();
    }

    private void initDataFromArgs() throws Exception{
        // Without arguments nothing is read and both lists stay null.
        if (getArguments() != null) {
            mockId = getArguments().getInt("mock_id");
            questionStatus = getArguments().getString("Title");
            sectionName = getArguments().getString("sectionName");
            // The "Title" argument serves both as the question status passed to the adapter and as
            // the key for the data holder.
            if (AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus)!=null) {
                AdvSolutionDataHolder advSolutionDataHolder = (AdvSolutionDataHolder) AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap()
                        .get(questionStatus);
                if (advSolutionDataHolder != null) {
                    paidQuestions = advSolutionDataHolder.getPaidQuestions();
                    paidMockTestResults = advSolutionDataHolder.getPaidMockTestResults();
                }
            }
            // Uses the same "paid_lang_eng" preference as the solution screen.
            isLangEng = SharedPrefUtil.getBoolean(getContext(), "paid_lang_eng");
            if (paidMockTestResults == null || paidQuestions==null) {
                SupportUtil.showToastCentre(activity, "Error, please try again");
                activity.finish();
            }
        }
    }



    private void setDataInList() throws Exception{
        // An empty list shows the no-data text and creates no adapter.
        if (paidQuestions.size()>0) {
            view.findViewById(ResourceIds.ViewIds.tv_no_data).setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ResourceIds.ViewIds.rv_section_result);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            setChildWithAds();
            sectionResultAdapter = new SectionResultAdapter(activity, mockId, questionStatus,
                    sectionName, paidQuestions, paidQuestionsWithAds, paidMockTestResults, paidMockTestResultsWithAds,
                    isLangEng, activity);
            recyclerView.setAdapter(sectionResultAdapter);
        } else {
            view.findViewById(ResourceIds.ViewIds.tv_no_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts a placeholder after positions 0 and 4. For six questions the padded order is q0, ad,
     * q1, q2, q3, q4, ad, q5, eight entries in all. Placeholders are marked by model id 1, and the
     * results list must be at least as long as the questions list.
     */
    private void setChildWithAds() {
        int size =paidQuestions.size();
        PaidQuestion question;
        paidQuestionsWithAds = new ArrayList<>();
        paidMockTestResultsWithAds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            paidQuestionsWithAds.add(paidQuestions.get(i));
            paidMockTestResultsWithAds.add(paidMockTestResults.get(i));
            if (i==0 || i==4) {
                question = new PaidQuestion();
                question.setModelId(1);
                PaidMockTestResult paidMockTestResult = new PaidMockTestResult(0,0,0);
                paidMockTestResult.setModelId(1);
                paidQuestionsWithAds.add(question);
                paidMockTestResultsWithAds.add(paidMockTestResult);
            }
        }
    }

}

/*
 * Shows up to three chapter rows chosen by the "langids" argument and opens a follow-up screen
 * when one is tapped. onCreateView inflates the layout, then loadArguments reads the arguments and
 * gets a map from language id to chapter list through a reflective call into HomeListData.
 * bindChapters writes titles into three fixed slots and wires their click listeners. onClick maps
 * the tapped slot to the same index in chapters, and openChapter starts the classes, subjects or
 * books activity depending on langIds. rootView, chapters, langIds and tagDownload carry state
 * between these steps, so rootView must be inflated before loadArguments runs.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import letest.ncertbooks.BooksActivity;
import letest.ncertbooks.ClassesActivity;
import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.model2.Chapter;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;

public class DppFragment extends Fragment implements View.OnClickListener
{
    private Activity activity;
    private View rootView;
    private int langIds;
    /**
     * Filled only when langIds is positive and the map holds a non-empty list for it; otherwise it
     * stays null.
     */
    ArrayList<Chapter> chapters;
    /**
     * Breadcrumb prefix that every opened screen receives, extended with "->" and the tapped
     * chapter's title.
     */
    private String tagDownload;

    public DppFragment()
    {
    }

    /**
     * Parallel to chapterLayoutIds: entry i is the title view inside layout i, and the length of
     * this array caps bindChapters at three chapters.
     */
    private int[] titleViewIds = new int[]{
            R.id.tv_1,
            R.id.tv_2,
            R.id.tv_3,
    };

    private int[] chapterLayoutIds = new int[]{
            R.id.ll_home_DPP_1_1,
            R.id.ll_home_DPP_1_2,
            R.id.ll_home_DPP_1_3
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.activity_chemstry_dpp, container, false);
        activity = getActivity();

        loadArguments();
        // Runs after loadArguments, so the click listeners are set even when no chapters were
        // loaded; when chapters were loaded, the titles are written a second time with the same
        // values.
        bindChapters();

        RelativeLayout containerAd = (RelativeLayout) rootView.findViewById(R.id.rl_native_ads);
        SupportUtil.loadNativeAd(activity, containerAd, false, R.layout.native_pager_ad_app_install);

        return rootView;
    }

    private void loadArguments()
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // A missing key gives 0, which skips the chapter lookup entirely.
            this.langIds = arguments.getInt("langids", 0);
            this.tagDownload = arguments.getString("tag_download", "");

            if (langIds > 0)
            {
                HashMap<Integer, ArrayList<Chapter>> chapterWiseData = loadChapterWiseData();
                if (chapterWiseData != null && chapterWiseData.size() > 0)
                {
                    // A language id absent from the map leaves chapters null and the three slots
                    // untouched.
                    chapters = chapterWiseData.get(langIds);
                    if (chapters != null && chapters.size() > 0)
                    {
                        // rootView is already inflated at this point, so titles can be written
                        // right away.
                        bindChapters();
                    }
                }
            }
        }
    }


    /**
     * Calls getChapterWiseData on HomeListData by name; invoking it with a null receiver works
     * only because it is static. Returns null when the method is missing, not accessible, throws,
     * or returns something that is not a HashMap.
     */
    private HashMap<Integer, ArrayList<Chapter>> loadChapterWiseData()
    {
        Class<HomeListData> homeDataByReflection = HomeListData.class;


        try
        {
            Method method = homeDataByReflection.getMethod("getChapterWiseData");
            Object data = method.invoke(null);
            if (data instanceof HashMap)
            {

                // Only the outer type is tested, so the key and value types are not checked here.
                return (HashMap<Integer, ArrayList<Chapter>>) data;
            }
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

        return null;
    }


    private void bindChapters()
    {
        if (rootView != null)
        {
            if (chapters != null && chapters.size() > 0)
            {
                // With five chapters, i runs from 0 to 4, but only 0 to 2 pass the length check,
                // so chapters beyond the third are not shown.
                for (int i = 0; i < chapters.size(); i++)
                {
                    if (titleViewIds.length > i)
                    {
                        setChapterTitle(titleViewIds[i], chapters.get(i).getTitle(), chapterLayoutIds[i]);
                    }
                }
            }

            rootView.findViewById(R.id.ll_home_DPP_1_1).setOnClickListener(this);
            rootView.findViewById(R.id.ll_home_DPP_1_2).setOnClickListener(this);
            rootView.findViewById(R.id.ll_home_DPP_1_3).setOnClickListener(this);
        }
    }


    private void setChapterTitle(int titleViewId, String title, int id)
    {
        // A slot whose layout is not found in the inflated view is skipped.
        if (rootView.findViewById(id) != null)
        {
            if (TextUtils.isEmpty(title))
            {
                // A null or empty title hides the whole row instead of showing a blank one.
                rootView.findViewById(id).setVisibility(View.GONE);
            } else
            {
                ((TextView) rootView.findViewById(titleViewId)).setText(title);
                rootView.findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v)

    {
        // Slot n opens chapters.get(n-1), so a tap relies on chapters holding at least as many
        // entries as that slot's position.
        switch (v.getId())
        {
            case R.id.ll_home_DPP_1_1:
                openChapter(chapters.get(0).getId(), chapters.get(0).getTitle());
                break;
            case R.id.ll_home_DPP_1_2:
                openChapter(chapters.get(1).getId(), chapters.get(1).getTitle());
                break;
            case R.id.ll_home_DPP_1_3:
                openChapter(chapters.get(2).getId(), chapters.get(2).getTitle());
                break;

        }
    }


    /**
     * chapterId is the id of the tapped chapter, while this.langIds picks the destination: 4549 opens
     * classes, 18565 opens subjects, and every other value opens books.
     */
    private void openChapter(int chapterId, String title)
    {
        int ids = this.langIds;
        if (ids == 4549)
        {
            openClassesScreen(chapterId, title);
        } else if (ids == (10849))
        {
            openBooksScreen(chapterId, title);
        } else if (ids == (10850))
        {
            openBooksScreen(chapterId, title);
        } else if (ids == (18565))
        {
            openSubjectsScreen(chapterId, title);
        } else
        {
            openBooksScreen(chapterId, title);
        }

    }

    /**
     * The id received is the tapped chapter's id. It is sent on as "langids" and is also used as
     * the key into the full home data to read the tabs flag for the next screen.
     */
    private void openClassesScreen(int langId, String title)
    {
        Intent mIntentclasses = new Intent(activity, ClassesActivity.class);
        mIntentclasses.putExtra("langids", langId);
        assert HomeListData.getFullHomedata() != null;
        mIntentclasses.putExtra("tabs_show", HomeListData.getFullHomedata().get(langId).getTabsShow());
        // For example, tagDownload "Home" and title "Physics" give "Home->Physics"; with the
        // default empty tag the result is "->Physics".
        mIntentclasses.putExtra("tag_download", this.tagDownload + "->" + title);
        mIntentclasses.putExtra("title", title);
        activity.startActivity(mIntentclasses);
    }

    private void openSubjectsScreen(int classId, String title)
    {
        // Nothing starts when the fragment has no activity.
        if (activity != null)
        {
            Intent intent = new Intent(activity, SubjectsActivity.class);
            intent.putExtra("classid", classId);
            intent.putExtra("IS_CONTENT_ARTICLE", false);
            intent.putExtra("title", title);
            intent.putExtra("tag_download", this.tagDownload + "->" + title);
            activity.startActivity(intent);
        }
    }

    private void openBooksScreen(int subjectId, String title)
    {

        if (activity != null)
        {
            Intent mIntentbooks = new Intent(activity, BooksActivity.class);
            mIntentbooks.putExtra("subjectId", subjectId);
            mIntentbooks.putExtra("subjectName", title);
            mIntentbooks.putExtra("miscellaneous", false);
            mIntentbooks.putExtra("isShowRecentDownloaded", false);
            mIntentbooks.putExtra("tag_download", tagDownload + "->" + title);
            mIntentbooks.putExtra("IS_CONTENT_ARTICLE", false);
            activity.startActivity(mIntentbooks);
        }

    }

}

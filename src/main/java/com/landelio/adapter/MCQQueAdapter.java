/*
 * Renders one multiple-choice question at a time into a layout the caller supplies, loading HTML
 * into WebViews for the question, an optional direction, up to five options (A to E) and an
 * explanation. The caller calls setView, sets the lists and the mode flags, then calls createView
 * to bind the widgets, and then calls loadData for each position. dataSelect (the letter picked)
 * and dataAns (the answer state) are shared by reference with the caller and are changed in place
 * by onTouch and clearSelection. Each pick is reported back through OnCustomOnTouch.
 */
package com.landelio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.landelio.util.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQQueAdapter implements View.OnClickListener, View.OnTouchListener {
    private final Context context;
    private final String bgQueColor;
    /**
     * Questions indexed by position. The same index is used in dataSelect and dataAns.
     */
    private ArrayList<MCQBaseMockTestBean> data;
    private View llMcqQueHolder;
    /**
     * Current question index. loadData resets it to 0 when it is past the end of data.
     */
    private int position;

    private String textColor;
    private String bgColor;
    private String color = "10266f";
    /**
     * Parallel arrays of five, built in initViews, where index i is the row for letter A+i. This
     * matches the numbering in getWebViewPosition.
     */
    private LinearLayout[] linearLayouts;
    private TextView[] textViews;
    private WebView wvQue, wvDir, wvOne, wvTwo, wvThree, wvFour, wvFive;
    /**
     * Picked answers keyed by question id. When present, they take priority over dataSelect when
     * marking the learner's choice in solution mode.
     */
    private HashMap<Integer, String> hashMapQuestionAnswer;

    /**
     * Letter picked per position. clearSelection sets it to "".
     */
    private ArrayList<String> dataSelect;
    /**
     * Answer state per position, using MCQConstant.QUE_NOT_ATTEMPTED, QUE_ATTEMPTED_CORRECT or
     * QUE_ATTEMPTED_WRONG.
     */
    private ArrayList<Integer> dataAns;
    private View view;
    private View llExplanation;
    private WebView wvSolution;
    private TextView tvDir, tvDirSwitch;
    /**
     * True while the collapsed summary of the direction is shown, so a tap on the direction
     * container expands it.
     */
    private boolean directionViewMore;
    private LinearLayout llDir;
    /**
     * Read by initViews to decide whether option listeners are attached, so it must be set before
     * createView.
     */
    private boolean isSolution = false;
    /**
     * Remembers whether the user expanded the direction. The layout listener in
     * handleDirectionVisibility reapplies it after each load.
     */
    private boolean isFullDesc = false;
    /**
     * When false, a pick is only shown as SELECTED and right or wrong colouring is withheld.
     */
    private boolean seeAnswer = true;

    private OnCustomOnTouch onCustomOnTouch;

    /**
     * Colours are resolved once here and later inserted as CSS values into every generated HTML
     * page.
     */
    public MCQQueAdapter(ArrayList<MCQBaseMockTestBean> data, Context context, OnCustomOnTouch onCustomOnTouch) {
        this.data = data;
        this.context = context;
        this.onCustomOnTouch = onCustomOnTouch;
        textColor = MCQUtil.getColor(context, R.color.mcq_colorTextBlack);
        bgColor = MCQUtil.getColor(context, R.color.mcq_mcq_bg);
        bgQueColor = MCQUtil.getColor(context, R.color.mcq_c_question_bg);
    }

    public HashMap<Integer, String> getHashMapQuestionAnswer() {
        return hashMapQuestionAnswer;
    }

    public void setHashMapQuestionAnswer(HashMap<Integer, String> hashMapQuestionAnswer) {
        this.hashMapQuestionAnswer = hashMapQuestionAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSolution() {
        return isSolution;
    }

    public void setSolution(boolean solution) {
        isSolution = solution;
    }

    public void setDataAns(ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
    }

    public ArrayList<String> getDataSelect() {
        return dataSelect;
    }

    public void setDataSelect(ArrayList<String> dataSelect) {
        this.dataSelect = dataSelect;
    }

    /**
     * Outside solution mode, dataAns must already be set, because its size is read without a null
     * check.
     */
    public void setExplanation() {
        if (isSolution) {
            solutionVisibility(true);
        } else {
            // dataAns holds each question's answer state (MCQConstant.QUE_*), which onTouch sets.
            // The explanation shows only once the question is answered and seeAnswer is on, or
            // always in solution mode.
            if (dataAns.size() > position && dataAns.get(position) != MCQConstant.QUE_NOT_ATTEMPTED && seeAnswer) {
                solutionVisibility(true);
            } else {
                solutionVisibility(false);
            }
        }
    }

    /**
     * Loads the description only when it is non-empty. It guards against a null list or a null
     * entry at position.
     */
    private void showExplanation() {
        if (data != null && data.get(position) != null)
            if (data.get(position).getDescription() != null && !TextUtils.isEmpty(data.get(position).getDescription()))
                setSolution(data.get(position).getDescription());
    }

    /**
     * Even when asked to show, the panel stays hidden if the description is empty or null, so no
     * blank explanation box appears.
     */
    private void solutionVisibility(boolean visible) {
        if (visible) {
            if (MCQUtil.isEmptyOrNull(data.get(position).getDescription())) {
                llExplanation.setVisibility(View.GONE);
            } else {
                llExplanation.setVisibility(View.VISIBLE);
                showExplanation();
            }
        } else {
            llExplanation.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * setView must be called first. A missing resource shows a toast instead of crashing, and the
     * widget fields stay unset.
     */
    public void createView() {
        try {
            initViews(view);
        } catch (Resources.NotFoundException notFoundException) {
            Toast.makeText(context, "Error, please try later.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * createView must have run, since every widget is used without a null check. For example, with
     * 5 questions and position 7, position becomes 0 before anything is loaded.
     */
    public void loadData() {
        if (data != null && data.size() > 0) {
            if (position >= data.size()) position = 0;
            // Resets all row colours so that marks from the previously shown question do not carry
            // over.
            clearView();
            setDataWebView(wvQue, data.get(position).getOptionQuestion(), true, textColor, bgQueColor);
            handleOptionDataWithView(0, data.get(position).getOptionA(), wvOne);
            handleOptionDataWithView(1, data.get(position).getOptionB(), wvTwo);
            handleOptionDataWithView(2, data.get(position).getOptionC(), wvThree);
            handleOptionDataWithView(3, data.get(position).getOptionD(), wvFour);
            handleOptionDataWithView(4, data.get(position).getOptionE(), wvFive);
            // Runs after the options are loaded, recolouring rows from the stored pick and answer
            // state.
            handleAns(position, view);
            // Registers the measuring listener before handleDirection fills wvDir, so the next
            // layout pass sees the new content.
            handleDirectionVisibility();
            handleDirection(position);

            // In solution mode the explanation is shown here directly, without waiting for
            // setExplanation.
            if (isSolution) {
                if (TextUtils.isEmpty(data.get(position).getDescription())) {
                    llExplanation.setVisibility(View.GONE);
                } else {
                    llExplanation.setVisibility(View.VISIBLE);
                    setSolution(data.get(position).getDescription());
                }
            }
        }
    }

    /**
     * Makes wvDir visible so it is measured at the next layout pass. The listener then hides it,
     * pins the measured height as its minimum height, and reapplies the collapsed or expanded
     * state from isFullDesc. If the measured height is 0, wvDir just stays hidden.
     */
    private void handleDirectionVisibility() {
        wvDir.setVisibility(View.VISIBLE);
        wvDir.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (wvDir != null) {
                        if (wvDir.getViewTreeObserver() != null) {
                            // Removing the listener makes it run once per call instead of on every
                            // later layout.
                            wvDir.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        wvDir.setVisibility(View.GONE);
                        int height = wvDir.getMeasuredHeight();
                        if (height > 0) {
                            wvDir.setMinimumHeight(height);
                            if (!isFullDesc) {
                                hideFullDesc();
                            } else {
                                showFullDesc();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * i is the row index 0 to 4. An empty option hides its row, so a four-option question hides
     * row 4 (E).
     */
    private void handleOptionDataWithView(int i, String option, WebView wvOption) {
        if (TextUtils.isEmpty(option)) {
            if (linearLayouts != null && linearLayouts.length > i)
                linearLayouts[i].setVisibility(View.GONE);
        } else {
            if (linearLayouts != null && linearLayouts.length > i)
                linearLayouts[i].setVisibility(View.VISIBLE);
            if (wvOption != null)
                setDataWebView(wvOption, option);
        }
    }

    private void setSolution(String des) {
        setDataWebView(wvSolution, des, true, textColor, bgColor);
    }


    /**
     * Clear view again for the new view
     */
    private void clearView() {
        // Transparent WebViews let the row drawables set below show through behind the option
        // HTML.
        clearWebViews();
        for (LinearLayout linearLayout : linearLayouts) {
            linearLayout.setBackgroundResource(R.drawable.mcq_bg_unsolved_option);
        }
        for (TextView textView : textViews) {
            textView.setBackgroundResource(R.drawable.mcq_bg_rectangle_option_unselected);
            textView.setTextColor(ContextCompat.getColor(context, R.color.mcq_c_option_unselected));
        }
    }

    private void clearWebViews() {
        wvOne.setBackgroundColor(Color.TRANSPARENT);
        wvTwo.setBackgroundColor(Color.TRANSPARENT);
        wvThree.setBackgroundColor(Color.TRANSPARENT);
        wvFour.setBackgroundColor(Color.TRANSPARENT);
        wvFive.setBackgroundColor(Color.TRANSPARENT);
        wvQue.setBackgroundColor(Color.TRANSPARENT);
        wvDir.setBackgroundColor(Color.TRANSPARENT);
        wvSolution.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Initialize all views
     */
    private void initViews(View view) {
        llMcqQueHolder = view.findViewById(R.id.ll_que_holder);
        tvDir = view.findViewById(R.id.tv_dir);
        // Tapping the collapsed summary expands it and records isFullDesc, so a later layout pass
        // keeps it expanded.
        tvDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFullDesc = true;
                showFullDesc();
            }
        });
        tvDirSwitch = view.findViewById(R.id.tv_direction_switch);
        llDir = view.findViewById(R.id.ll_direction_container);
        wvDir = view.findViewById(R.id.wv_dir);
        wvQue = view.findViewById(R.id.wv_que);
        wvOne = view.findViewById(R.id.wv_option_a);
        wvTwo = view.findViewById(R.id.wv_option_b);
        wvThree = view.findViewById(R.id.wv_option_c);
        wvFour = view.findViewById(R.id.wv_option_d);
        wvFive = view.findViewById(R.id.wv_option_e);
        // Index order A to E must match getWebViewPosition and the rows in linearLayouts.
        textViews = new TextView[5];
        textViews[0] = view.findViewById(R.id.tv_option_a);
        textViews[1] = view.findViewById(R.id.tv_option_b);
        textViews[2] = view.findViewById(R.id.tv_option_c);
        textViews[3] = view.findViewById(R.id.tv_option_d);
        textViews[4] = view.findViewById(R.id.tv_option_e);
        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = view.findViewById(R.id.ll_option_a);
        linearLayouts[1] = view.findViewById(R.id.ll_option_b);
        linearLayouts[2] = view.findViewById(R.id.ll_option_c);
        linearLayouts[3] = view.findViewById(R.id.ll_option_d);
        linearLayouts[4] = view.findViewById(R.id.ll_option_e);
        llExplanation = view.findViewById(R.id.ll_explanation);
        wvSolution = view.findViewById(R.id.wv_solution);
        // In solution mode neither the option WebViews nor their rows get a listener, so answers
        // cannot change.
        wvDir.setOnTouchListener(this);
        if (!isSolution) {
            wvOne.setOnTouchListener(this);
            wvTwo.setOnTouchListener(this);
            wvThree.setOnTouchListener(this);
            wvFour.setOnTouchListener(this);
            wvFive.setOnTouchListener(this);
            for (LinearLayout linearLayout : linearLayouts) {
                linearLayout.setOnClickListener(this);
            }
        }
        // Toggles based on directionViewMore: expands when collapsed and collapses when expanded.
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (directionViewMore) showFullDesc();
                else hideFullDesc();
            }
        });
        clearWebViews();
        // Applies WebViewUtil settings to all eight WebViews, including the direction and solution
        // views.
        addWebViewSettings();
    }

    private void addWebViewSettings() {
        WebViewUtil.enableSettings(wvDir, wvQue, wvOne, wvTwo, wvThree, wvFour, wvFive, wvSolution);
    }

    /**
     * With a non-empty direction, the summary TextView gets the text with padding removed and
     * converted from HTML, and wvDir gets the full HTML. Day mode uses a fixed light grey
     * background, and other modes use bgColor. An empty direction hides the whole container.
     */
    private void handleDirection(int position) {
        if (!TextUtils.isEmpty(data.get(position).getDirection())) {
            directionViewMore = true;
            llDir.setVisibility(View.VISIBLE);
            tvDir.setVisibility(View.VISIBLE);
            tvDir.setText(MCQUtil.fromHtml(MCQUtil.removePadding(data.get(position).getDirection())));
            if (McqSdkManager.getInstance().isDayMode())
                setDataWebView(wvDir, data.get(position).getDirection(), true, textColor, "#F4F4F4");
            else
                setDataWebView(wvDir, data.get(position).getDirection(), true, textColor, bgColor);
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }
    }

    /**
     * Handle option view according to the selected, already selected, solution
     *
     * @param position DataAns position
     */
    private void handleAns(int position, View view) {
        if (data.size() > position && dataSelect.size() > position && dataAns.size() > position)
            if (isSolution) {
                if (!TextUtils.isEmpty(selectedAnswer(position))) {
                    int viewId = getWebViewId(selectedAnswer(position).toUpperCase());
                    if (viewId != 0 && view.findViewById(viewId) != null) {
                        changeLayoutColor(Integer.parseInt((String) view.findViewById(viewId).getTag())
                                , AnswerType.WRONG);
                    }
                }
                if (!TextUtils.isEmpty(data.get(position).getOptionAns())) {
                    int viewId = getWebViewId(getValidAns(data.get(position).getOptionAns()).toUpperCase());
                    if (viewId != 0 && view.findViewById(viewId) != null) {
                        changeLayoutColor(Integer.parseInt((String) view.findViewById(viewId).getTag())
                                , AnswerType.CORRECT);
                    }
                }
            } else {
                // Outside solution mode: an unattempted question stays plain. With seeAnswer on, a
                // correct pick is green, and a wrong pick is red with the key row green. With
                // seeAnswer off, the pick is only shown as SELECTED.
                if (dataAns.get(position) == MCQConstant.QUE_NOT_ATTEMPTED) {
                    //Do nothing
                } else if (seeAnswer) {
                    if (dataAns.get(position) == MCQConstant.QUE_ATTEMPTED_CORRECT) {
                        changeLayoutColor(getWebViewPosition(dataSelect.get(position)), AnswerType.CORRECT);
                    } else {
                        changeLayoutColor(getWebViewPosition(dataSelect.get(position)), AnswerType.WRONG);
                        if (!TextUtils.isEmpty(data.get(position).getOptionAns())) {
                            int viewId = getWebViewId(getValidAns(data.get(position).getOptionAns()).toUpperCase());
                            if (viewId != 0 && view.findViewById(viewId) != null) {
                                changeLayoutColor(Integer.parseInt((String) view.findViewById(viewId).getTag())
                                        , AnswerType.CORRECT);
                            }
                        }
                    }
                } else {
                    changeLayoutColor(getWebViewPosition(dataSelect.get(position)), AnswerType.SELECTED);
                }
            }
    }

    /**
     * A non-empty entry for the question id in hashMapQuestionAnswer wins; otherwise dataSelect at
     * position is used.
     */
    private String selectedAnswer(int position) {
        if (hashMapQuestionAnswer != null && !TextUtils.isEmpty(hashMapQuestionAnswer.get(data.get(position).getId()))) {
            return hashMapQuestionAnswer.get(data.get(position).getId());
        } else {
            return dataSelect.get(position);
        }
    }

    /**
     * Set HTML as a data to the webView.
     * Default color will set.
     *
     * @param wv   Webview
     * @param data Html data
     */
    private void setDataWebView(WebView wv, String data) {
        setDataWebView(wv, data, false, textColor, color);
    }

    /**
     * Set HTML as a data to the webView.
     *
     * @param wv       Webview
     * @param data     Html data
     * @param isBg     Is background required
     * @param textCode Text code like #AEAEAE
     * @param bgCode   Background code like #EFEFEF
     */
    private void setDataWebView(WebView wv, String data, boolean isBg, String textCode, String bgCode) {
        wv.loadDataWithBaseURL("http://localhost",
                isBg ? htmlData(data, textCode + "; background-color: " + bgCode) : htmlData(data, textCode),
                "text/html", "UTF-8", null);
    }

    /**
     * Generate HTML with the given data
     *
     * @return HTML in String
     */
    private String htmlData(String data, String color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" " +
                "content=\"text/html; charset=utf-8\" /><style type=\"text/css\">" +
                "body{color: " + color + "; font-size:large; }" +
                "</style>" +
                "<head><body>" + data + "</body></html>";
    }

    /**
     * Rows only get this listener outside solution mode. A row click becomes a synthetic ACTION_UP
     * at the row's x and y and is sent to onTouch with that row's WebView. Tapping a row or its
     * WebView therefore runs the same selection logic. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            long downTime = 100;
            long eventTime = 100;
            int action = MotionEvent.ACTION_UP;
            float x = v.getX();
            float y = v.getY();
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    action,
                    x,
                    y,
                    0
            );

            int id = v.getId();
            if (id == R.id.ll_option_a) {
                onTouch(wvOne, motionEvent);
            } else if (id == R.id.ll_option_b) {
                onTouch(wvTwo, motionEvent);
            } else if (id == R.id.ll_option_c) {
                onTouch(wvThree, motionEvent);
            } else if (id == R.id.ll_option_d) {
                onTouch(wvFour, motionEvent);
            } else if (id == R.id.ll_option_e) {
                onTouch(wvFive, motionEvent);
            }
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(getClass(), "onClick"), e.toString());
        }
    }

    /**
     * Only ACTION_UP is handled, and false is always returned so the WebView still processes the
     * event itself. A tap on wvDir collapses the direction. Any other tap is graded only while the
     * question is unattempted. The callback gets true in that case and false when the question was
     * already answered.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() == R.id.wv_dir) {
                    isFullDesc = false;
                    hideFullDesc();
                } else {
                    if (dataAns.get(position) == MCQConstant.QUE_NOT_ATTEMPTED) {
                        String option = null;
                        int id = v.getId();
                        if (id == R.id.wv_option_a) {
                            option = "A";
                        } else if (id == R.id.wv_option_b) {
                            option = "B";
                        } else if (id == R.id.wv_option_c) {
                            option = "C";
                        } else if (id == R.id.wv_option_d) {
                            option = "D";
                        } else if (id == R.id.wv_option_e) {
                            option = "E";
                        }
                        // A view id that is not an option leaves the state unchanged, but the
                        // callback below still reports true.
                        if (!TextUtils.isEmpty(option)) {
                            dataSelect.set(position, option);
                            if (option != null) {
                                // The stored answer has padding removed and is compared ignoring
                                // case. A null answer never matches, so the pick is counted as
                                // wrong.
                                if (option.equalsIgnoreCase(getValidAns(data.get(position).getOptionAns()))) {
                                    dataAns.set(position, MCQConstant.QUE_ATTEMPTED_CORRECT);
                                    if (seeAnswer) {
                                        changeLayoutColor(getWebViewPosition(option), AnswerType.CORRECT);
                                    } else {
                                        changeLayoutColor(getWebViewPosition(option), AnswerType.SELECTED);
                                    }
                                } else {
                                    // Example: with pick "A" and key "C", the state becomes
                                    // QUE_ATTEMPTED_WRONG. With seeAnswer on, row 0 is first
                                    // SELECTED, then red, and row 2 is green.
                                    dataAns.set(position, MCQConstant.QUE_ATTEMPTED_WRONG);
                                    changeLayoutColor(getWebViewPosition(option), AnswerType.SELECTED);
                                    if (seeAnswer) {
                                        changeLayoutColor(getWebViewPosition(option), AnswerType.WRONG);
                                        if (data.get(position) != null && !TextUtils.isEmpty(data.get(position).getOptionAns())) {
                                            int viewId = getWebViewId(getValidAns(data.get(position).getOptionAns()).toUpperCase());
                                            // view is the field set through setView. The key row
                                            // is coloured only if its WebView exists in that
                                            // layout.
                                            if (viewId != 0 && view.findViewById(viewId) != null) {
                                                changeLayoutColor(getWebViewPosition(getValidAns(data.get(position).getOptionAns()).toUpperCase()), AnswerType.CORRECT);
                                            }
                                        }
                                    } else {
                                        changeLayoutColor(getWebViewPosition(option), AnswerType.SELECTED);
                                    }
                                }
                            }
                        }
                        onCustomOnTouch.onCustomOnTouch(v, true, dataAns);
                    } else {
                        onCustomOnTouch.onCustomOnTouch(v, false, dataAns);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.d(Logger.getClassPath(getClass(), "onTouch"), e.toString());
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(getClass(), "onTouch"), e.toString());
        }
        return false;
    }

    /**
     * A null answer is passed through unchanged. Callers compare it with equalsIgnoreCase, which
     * returns false for null.
     */
    private String getValidAns(String optionAns) {
        return optionAns != null ? MCQUtil.removePadding(optionAns) : optionAns;
    }

    /**
     * Resets colours and marks the current question unattempted with an empty pick, so onTouch
     * accepts a new pick. A list that is null or too short is left alone.
     */
    public void clearSelection() {
        clearView();
        if (dataAns != null && dataAns.size() > position) dataAns.set(position, MCQConstant.QUE_NOT_ATTEMPTED);
        if (dataSelect != null && dataSelect.size() > position) dataSelect.set(position, "");
    }

    /**
     * Change layout color according to LinearLayout Array index
     */
    private void changeLayoutColor(int index, AnswerType value) {
        switch (value) {
            case SELECTED:
                linearLayouts[index].setBackgroundResource(R.drawable.mcq_bg_solved_option);
                textViews[index].setBackgroundResource(R.drawable.mcq_bg_rectangle_option);
                textViews[index].setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case CORRECT:
                linearLayouts[index].setBackgroundResource(R.drawable.mcq_bg_solved_right_option);
                textViews[index].setBackgroundResource(R.drawable.mcq_bg_rectangle_option_selected_right);
                textViews[index].setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case WRONG:
                linearLayouts[index].setBackgroundResource(R.drawable.mcq_bg_solved_wrong_option);
                textViews[index].setBackgroundResource(R.drawable.mcq_bg_rectangle_option_selected_wrong);
                textViews[index].setTextColor(ContextCompat.getColor(context, android.R.color.white));
                break;
            case UNSELECTED:
                linearLayouts[index].setBackgroundResource(R.drawable.mcq_bg_unsolved_option);
                textViews[index].setBackgroundResource(R.drawable.mcq_bg_rectangle_option_unselected);
                textViews[index].setTextColor(ContextCompat.getColor(context, R.color.mcq_c_option_unselected));
                break;
        }
        wvOne.setBackgroundColor(Color.TRANSPARENT);
        wvTwo.setBackgroundColor(Color.TRANSPARENT);
        wvThree.setBackgroundColor(Color.TRANSPARENT);
        wvFour.setBackgroundColor(Color.TRANSPARENT);
        wvFive.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Return View id of the WebView according to name like (A, B, C, D, E)
     *
     * @param name WebView name
     * @return View id of the WebView
     */
    @IdRes
    private int getWebViewId(String name) {
        switch (name) {
            case "A":
                return R.id.wv_option_a;
            case "B":
                return R.id.wv_option_b;
            case "C":
                return R.id.wv_option_c;
            case "D":
                return R.id.wv_option_d;
            case "E":
                return R.id.wv_option_e;
        }
        return 0;
    }

    /**
     * Any string other than A to E, including "", maps to 0, which is the first row.
     */
    private int getWebViewPosition(String optionAns) {
        switch (optionAns) {
            case "A":
                return 0;
            case "B":
                return 1;
            case "C":
                return 2;
            case "D":
                return 3;
            case "E":
                return 4;
        }
        return 0;
    }

    /**
     * Collapsed state: summary visible and full WebView hidden. The switch label asks to view
     * more, and the next container tap expands.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText(context.getString(R.string.mcq_viewMore));
    }

    /**
     * Expanded state, the inverse of hideFullDesc. The next container tap collapses.
     */
    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText(context.getString(R.string.mcq_viewLess));
    }

    /**
     * Row styles applied by changeLayoutColor. UNSELECTED matches the reset that clearView
     * applies.
     */
    enum AnswerType {
        CORRECT,
        WRONG,
        UNSELECTED,
        SELECTED
    }

    /**
     * seeCalled is true when the tap landed on an unattempted question. dataAns is the same list
     * this adapter changes.
     */
    public interface OnCustomOnTouch {
        void onCustomOnTouch(View v, boolean seeCalled, ArrayList<Integer> dataAns);
    }
}

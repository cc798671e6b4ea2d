/*
 * Turns a TestSection into one flat list in which each TestGroup row is followed by its questions.
 * Each question is wrapped with a display number, and child questions come right after their
 * parent. The choices are shuffled each time the list is built. State set on the adapter, namely
 * the test state and the check-answer mode, is copied into each QuestionWrapper when it is bound.
 * In check mode the right answer is read from Realm by question id. A selected answer from any
 * item holder goes through one shared callback: it updates the wrapper and then notifies the outer
 * listener with the position.
 */
package com.almevik.jlptquiz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.almevik.jlptquiz.base.BaseActivity;
import com.almevik.jlptquiz.holder.QuestionGroupHolder;
import com.almevik.jlptquiz.holder.QuestionItemHolder;
import com.almevik.jlptquiz.holder.SectionHeaderHolder;
import com.almevik.jlptquiz.model.Question;
import com.almevik.jlptquiz.model.QuestionChoice;
import com.almevik.jlptquiz.model.QuestionWrapper;
import com.almevik.jlptquiz.model.TestGroup;
import com.almevik.jlptquiz.model.TestSection;
import com.almevik.jlptquiz.model.TestState;
import com.almevik.jlptquiz.realm.RealmManager;
import com.almevik.jlptquiz.realm.RealmQuestion;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int QUESTION_HEADER = 0;
    private static final int QUESTION_GROUP = 1;
    private static final int QUESTION_ITEM = 2;

    /**
     * Holds a mix of TestGroup and QuestionWrapper objects. getItemViewType picks the row type for
     * each one with instanceof.
     */
    private List<Object> mItemList;
    private Context mContext;
    private TestState mTestState = TestState.READY;
    private boolean isCheckAnswer;
    private OnSelectedAnswer mOnSelectAnswer;

    public QuestionAdapter(Context context) {
        this.mContext = context;
        mItemList = new ArrayList<>();
    }

    public void setmOnSelectAnswer(OnSelectedAnswer onSelect) {
        this.mOnSelectAnswer = onSelect;
    }

    public void setTestState(TestState testState) {
        this.mTestState = testState;
        notifyDataSetChanged();
    }

    public void setCheckAnswer(boolean checkAnswer) {
        this.isCheckAnswer = checkAnswer;
        notifyDataSetChanged();
    }

    public void resetList(TestSection section) {
        // A new list replaces the old one before it is filled, so a null section leaves the
        // adapter empty. setSection alone would keep the old items in that case.
        mItemList = new ArrayList<>();
        setSection(section);
        notifyDataSetChanged();
    }

    public void setSection(TestSection section) {
        if (section != null) {
            generateItems(section);

            notifyDataSetChanged();
        }
    }

    private void generateItems(TestSection section) {
        // Clearing first means that calling this again rebuilds the list instead of adding to it.
        mItemList.clear();
        // Top-level question numbers run across the whole section. For example, if the first group
        // has 3 questions, the second group's first question is numbered 4.
        int order = 1;

        if (section.getGroups() != null) {
            for (TestGroup group : section.getGroups()) {
                mItemList.add(group);

                // Only getGroups is checked for null, so each group must return a non-null
                // question list.
                for (Question question : group.getQuestions()) {
                    List<QuestionChoice> choices = question.getChoices();
                    // The choices are shuffled in place and written back. Each rebuild reshuffles
                    // them, so a second setSection shows a new order.
                    Collections.shuffle(choices);
                    question.setChoices(choices);
                    addQuestion(String.valueOf(order), section, group, question);
                    order++;
                }
            }
        }
    }

    /**
     * Adds the wrapper first and then its children, depth first, with dotted numbers. For example,
     * the second child of question "3" is "3.2", and its first child is "3.2.1".
     */
    private void addQuestion(String order, TestSection section, TestGroup parent, Question question) {
        mItemList.add(new QuestionWrapper(order, section, parent, question));
        if (question.isHasChild()) {
            int childOrder = 1;
            for (Question q : question.getChildQuestions()) {
                List<QuestionChoice> choices = q.getChoices();
                Collections.shuffle(choices);
                q.setChoices(choices);
                addQuestion(String.format("%s.%d", order, childOrder), section, parent, q);
                childOrder++;
            }
        }
    }

    /**
     * Returns a new list of the question wrappers only, in display order, leaving out the group
     * rows.
     */
    public List<QuestionWrapper> getAllQuestions() {
        List<QuestionWrapper> questionWrappers = new ArrayList<>();

        for (Object o : mItemList) {
            if (o instanceof QuestionWrapper) {
                questionWrappers.add((QuestionWrapper) o);
            }
        }

        return questionWrappers;
    }

    private Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Returns null for any other view type. onBindViewHolder checks for a null holder before
        // binding.
        return viewType == QUESTION_HEADER ? SectionHeaderHolder.getInstance(mContext, parent) :
                viewType == QUESTION_GROUP ? QuestionGroupHolder.getInstance(mContext, parent) :
                        viewType == QUESTION_ITEM ? QuestionItemHolder.getInstance(mContext, parent) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int itemType = getItemViewType(position);

            if (itemType == QUESTION_HEADER) {
                TestSection testSection = (TestSection) getItem(position);
                ((SectionHeaderHolder) holder).bind(testSection);
            } else if (itemType == QUESTION_GROUP) {
                TestGroup testGroup = (TestGroup) getItem(position);
                ((QuestionGroupHolder) holder).bind(testGroup);
            } else if (itemType == QUESTION_ITEM) {
                QuestionWrapper questionWrapper = (QuestionWrapper) getItem(position);

                // In check mode the right answer is looked up again in Realm each time the row is
                // bound.
                if (isCheckAnswer) {
                    questionWrapper.setRightAnswer(getRightAnswer(questionWrapper));
                }

                // The current test state is copied into the wrapper on every bind. That is how
                // setTestState, followed by its notify, reaches every visible question.
                questionWrapper.setTestState(mTestState);
                ((QuestionItemHolder) holder).bind(questionWrapper, isCheckAnswer);
                ((QuestionItemHolder) holder).setOnSelectedAnswer(mOnSelectedAnswer);
            }
        }
    }

    /**
     * Returns getVal of the first stored answer for the question's id, or 0 when there is no
     * matching record or it has no answers.
     */
    private int getRightAnswer(QuestionWrapper questionWrapper) {
        Realm realm = RealmManager.getRealm();
        RealmQuestion q = realm.where(RealmQuestion.class).equalTo("id", questionWrapper.getQuestion().getId()).findFirst();
        if (q != null && q.getAnswers() != null && q.getAnswers().size() > 0) {
            return q.getAnswers().get(0).getVal();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof TestSection) {
            return QUESTION_HEADER;
        } else if (obj instanceof TestGroup) {
            return QUESTION_GROUP;
        } else if (obj instanceof QuestionWrapper) {
            return QUESTION_ITEM;
        }
        return super.getItemViewType(position);
    }

    /**
     * One listener instance is shared by every item holder. The position it receives is looked up
     * in mItemList.
     */
    private QuestionItemHolder.OnSelectedAnswer mOnSelectedAnswer = new QuestionItemHolder.OnSelectedAnswer() {
        @Override
        public void onSelectedAnswer(int position, int selected) {
            // mContext is cast to BaseActivity, so the adapter must be built with a BaseActivity
            // context. The null check covers only a null context.
            BaseActivity baseActivity = (BaseActivity) mContext;
            if(baseActivity != null) {
                baseActivity.getBaseApplication().onClickButton();
            }
            // Positions that hold a group row are ignored, so only question wrappers record a
            // selection and notify the listener.
            if (getItem(position) instanceof QuestionWrapper) {
                ((QuestionWrapper) getItem(position)).setSelected(selected);
                if (mOnSelectAnswer != null) {
                    mOnSelectAnswer.onSelectAnswer(position);
                }
            }

        }
    };

    public interface OnSelectedAnswer {
        void onSelectAnswer(int position);
    }
}

/*
 * Shows one quiz question as a RecyclerView row: its number, its HTML title, an optional picture,
 * and a radio group of its choices. getInstance inflates the row and binds the views, and bind
 * fills them from a QuestionWrapper. bind then builds the choice list either for answering or,
 * when isCheckAnswer is set, for review with the right and wrong answers colored. A tapped choice
 * is passed, with the row's adapter position and the choice id, to the listener set through
 * setOnSelectedAnswer, which may stay unset. Each bind call rebuilds the choices, so a recycled
 * row does not keep an earlier question's buttons.
 */
package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.QuestionChoice;
import com.almevik.jlptquiz.model.QuestionWrapper;
import com.almevik.jlptquiz.model.TestState;
import com.almevik.jlptquiz.service.QuizService;
import com.almevik.jlptquiz.util.APIClient;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.util.DebugUtils;
import com.almevik.jlptquiz.util.ImageUtils;
import com.almevik.jlptquiz.util.StringUtils;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class QuestionItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_question_order) TextView mQuestionOrder;
    @BindView(R.id.txt_question_title) HtmlTextView mQuestionTitle;
    @BindView(R.id.img_question_media) ImageView mQuestionImage;
    @BindView(R.id.view_question_content) LinearLayout mQuestionContent;
    /**
     * Optional; the choice listeners check it for null at tap time, so it can be set before or
     * after bind.
     */
    private OnSelectedAnswer mOnSelectedAnswer;
    private List<Integer> mListAnswer;

    private QuestionItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static QuestionItemHolder getInstance(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; parent is
        // passed so the layout parameters from the layout file apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        QuestionItemHolder mQuestionItemHolder = new QuestionItemHolder(view);
        return mQuestionItemHolder;
    }

    public void setOnSelectedAnswer(OnSelectedAnswer mOnSelectedAnswer) {
        this.mOnSelectedAnswer = mOnSelectedAnswer;
    }

    public void bind(QuestionWrapper questionWrapper, boolean isCheckAnswer) {
        Context context = itemView.getContext();

        mQuestionOrder.setText(String.valueOf(questionWrapper.getOrderNumber()));

        if(questionWrapper.getQuestion() != null && questionWrapper.getQuestion().getTitle() != null) {
            mQuestionTitle.setHtml(questionWrapper.getQuestion().getTitle());
        } else {
            mQuestionTitle.setText("");
        }
        if (!StringUtils.isEmpty(questionWrapper.getQuestion().getMedia())) {
            mQuestionImage.setVisibility(View.VISIBLE);
            if(CommonUtils.hasConnected(context) == false) {
                // With no connection, the picture is read from the offline store by a name built
                // from the question id, so id 42 gives Question-42.jpg.
                String path = String.format("Question-%d.jpg",questionWrapper.getQuestion().getId());
                String filePath = QuizService.getOffLineMedia(path);
                ImageUtils.loadImageFile(context, filePath, mQuestionImage);
            } else {
                // Media that contains http: is used as a full URL; anything else is handed to
                // APIClient.getMediaUrl to build one.
                ImageUtils.loadImage(context, questionWrapper.getQuestion().getMedia().contains("http:")?questionWrapper.getQuestion().getMedia() : APIClient.getMediaUrl(questionWrapper.getQuestion().getMedia()), mQuestionImage);
            }
            DebugUtils.debug("Question Image", questionWrapper.getQuestion().getId()+"");
        } else {
            // Without media, a picture may still be embedded in the title HTML; its src value is
            // pulled out by hand and shown in the image view.
            String questionTitle = questionWrapper.getQuestion().getTitle();
            if(questionTitle!= null && questionTitle.contains("src=")) {
                // skip past src=" and read up to the closing quote
                int index = questionTitle.indexOf("src=");
                // Adding 5 steps over the four characters of src= and the opening quote; for <img
                // src="a.png"> indexOf gives 5, index becomes 10, the scan stops at the quote at
                // 15, and the URL is a.png.
                index += 5;
                int start = index;
                // The src value must be double-quoted. The URL runs from start up to, but not
                // including, the next double quote, or to the end of the title when none follows.
                while (index < questionTitle.length()) {
                    if (questionTitle.charAt(index) == '"') {
                        break;
                    }
                    index ++;
                }

                String imageUrl = questionTitle.substring(start, index);
                DebugUtils.debug("Image", imageUrl);

                mQuestionImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, imageUrl, mQuestionImage);
            } else {
                mQuestionImage.setVisibility(View.GONE);
            }
        }

        if(!isCheckAnswer) {
            setQuestionAnswers(questionWrapper);
        } else {
            setShowAnswer(questionWrapper);
        }
    }

    private void setQuestionAnswers(QuestionWrapper questionWrapper) {
        Context context = itemView.getContext();

        // remove all view before add
        mQuestionContent.removeAllViews();
        // A new RadioGroup keeps only one choice checked at a time, using the button ids set
        // below.
        RadioGroup radioGroup = new RadioGroup(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(layoutParams);

        for(final QuestionChoice choice : questionWrapper.getQuestion().getChoices()) {
            RadioButton btn = new RadioButton(context);
            btn.setButtonDrawable(R.drawable.radio_button_background);
            btn.setPadding(20, 10, 0, 10);
            btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The button id is the choice id, so the RadioGroup tells buttons apart by the same
            // number the listener reports; choice ids need to be unique within a question.
            btn.setId(choice.getId());
            btn.setText(choice.getTitle());
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // The saved selection is restored before the listener is attached, so restoring it
            // does not report a new answer.
            btn.setChecked(choice.getId() == questionWrapper.getSelected());
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if(mOnSelectedAnswer != null && checked) {
                        // getAdapterPosition is read when the tap happens, so the position stays
                        // right even if rows moved after bind.
                        mOnSelectedAnswer.onSelectedAnswer(getAdapterPosition(), choice.getId());
                    }
                }
            });

            // Choices can be tapped only while the test is in PROGRESS; in any other state the row
            // only shows them.
            btn.setClickable(questionWrapper.getTestState() == TestState.PROGRESS);
            radioGroup.addView(btn);
        }

        mQuestionContent.addView(radioGroup);
    }

    private void setShowAnswer(QuestionWrapper questionWrapper) {
        Context context = itemView.getContext();

        // remove all view before add
        mQuestionContent.removeAllViews();
        RadioGroup radioGroup = new RadioGroup(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(layoutParams);

        for(final QuestionChoice choice : questionWrapper.getQuestion().getChoices()) {
            RadioButton btn = new RadioButton(context);
            btn.setButtonDrawable(R.drawable.radio_button_background);
            btn.setPadding(20, 10, 0, 10);
            btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            btn.setId(choice.getId());
            btn.setText(choice.getTitle());
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            btn.setChecked(choice.getId() == questionWrapper.getSelected());
            // The right answer is always green, a selected wrong answer is red, and the rest are
            // black. With choices 1, 2 and 3, right answer 2 and selection 3, choice 2 is green, 3
            // is red and 1 is black.
            int rightAnsw = questionWrapper.getRightAnswer();
            if(btn.isChecked()) {
                if(choice.getId() == rightAnsw) {
                    btn.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    btn.setTextColor(context.getResources().getColor(R.color.red));
                }
            } else {
                if(choice.getId() == rightAnsw) {
                    btn.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    btn.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
            btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if(mOnSelectedAnswer != null && checked) {
                        mOnSelectedAnswer.onSelectedAnswer(getAdapterPosition(), choice.getId());
                    }
                }
            });

            // As in setQuestionAnswers, review rows stay tappable only while the test is in
            // PROGRESS.
            btn.setClickable(questionWrapper.getTestState() == TestState.PROGRESS);
            radioGroup.addView(btn);
        }

        mQuestionContent.addView(radioGroup);
    }

    /**
     * Receives the adapter position of the row and the id of the newly checked choice; unchecking
     * is never reported.
     */
    public interface OnSelectedAnswer {
        void onSelectedAnswer(int position, int answer);
    }
}

/*
 * Shows a test group's HTML title in one header row: getInstance inflates the row and binds the
 * title view, and bind turns the title into styled text.
 */
package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.TestGroup;

public class QuestionGroupHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_group_title)
    TextView mGroupTitle;

    public static QuestionGroupHolder getInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_group, parent, false);
        QuestionGroupHolder holder = new QuestionGroupHolder(view);
        return holder;
    }

    /**
     * Private, so holders come only from getInstance; ButterKnife.bind sets mGroupTitle through
     * QuestionGroupHolder$$ViewBinder.
     */
    private QuestionGroupHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bind(TestGroup testGroup){
        String htmlText = testGroup.getTitle();
        String htmlRemoveTag = htmlText;
        // The substring drops the 3 characters of "<p>" and the last 6, which are "</p>" plus
        // "\r\n", so "<p>Part 1</p>\r\n" becomes "Part 1". A title shorter than 9 characters that
        // passes this test makes substring throw.
        if (htmlText.startsWith("<p>") && htmlText.endsWith("\r\n")){
            htmlRemoveTag = testGroup.getTitle().substring(3, testGroup.getTitle().length() - 6);
        }
        Spanned result;
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlRemoveTag, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(htmlRemoveTag);
        }
        mGroupTitle.setText(result);
    }
}

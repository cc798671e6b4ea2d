package com.almevik.jlptquiz.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.TestSection;
import com.almevik.jlptquiz.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * Header shown above a test section, with the section picture if there is one.
 */
public class SectionHeaderHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_section_media) ImageView mSectionImage;

    private SectionHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SectionHeaderHolder getInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_section_header, parent, false);
        SectionHeaderHolder sectionHeaderHolder = new SectionHeaderHolder(view);
        return sectionHeaderHolder;
    }

    public void bind(TestSection section) {
        // Hidden first, so a recycled row shows a picture only for a section that has one.
        mSectionImage.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(section.getMedia())) {
            showImage(section.getMedia());
        }
    }

    private void showImage(String url) {
        // Media ending in .mp3 is audio, not a picture, so it is skipped and the image view stays
        // hidden.
        if(url.endsWith(".mp3")) return;

        Context context = itemView.getContext();
        mSectionImage.setVisibility(View.VISIBLE);
        Picasso.with(context).load(url).into(mSectionImage);
    }
}

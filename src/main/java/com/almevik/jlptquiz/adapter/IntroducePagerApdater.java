/*
 * Supplies a fixed three intro pages to a ViewPager. Each page is inflated from
 * item_introduce_pager, and its image and description are chosen by position. The image's top
 * margin is a tenth of the screen height; the first page's layout params are given that margin and
 * then reused for every page. Pages are added to the container when created and removed when
 * destroyed, and each page view serves as its own key.
 */
package com.almevik.jlptquiz.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.util.CommonUtils;
import com.almevik.jlptquiz.view.JlptTextView;

public class IntroducePagerApdater extends PagerAdapter {

    private Context mContext;
    private RelativeLayout.LayoutParams mParams;
    private int margin;

    public IntroducePagerApdater(Context mContext) {
        this.mContext = mContext;
        // The context must be an Activity to read the screen height. Half of a fifth is a tenth:
        // for example, 1920 px gives 1920 × 0.5 × 0.2 = 192 px.
        this.margin = (int) (CommonUtils.getHeightScreen((Activity) mContext) * 0.5 * 0.2);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_introduce_pager,
                container, false);
        ImageView mImage = (ImageView) view.findViewById(R.id.image);
        JlptTextView mDesc = (JlptTextView) view.findViewById(R.id.desc);
        // The first inflated image's params are changed once and then shared by the images on all
        // later pages.
        if (mParams == null) {
            mParams = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
            mParams.setMargins(0, margin, 0, 0);
        }
        mImage.setLayoutParams(mParams);
        String text_desc;
        switch (position) {
            case 0:
                text_desc = mContext.getString(R.string.intro_1);
                mImage.setImageResource(R.drawable.intro_1);
                break;
            case 1:
                text_desc = mContext.getString(R.string.intro_2);
                mImage.setImageResource(R.drawable.intro_2);
                break;
            // Position 2, or any position outside 0 and 1, shows the third intro.
            default:
                text_desc = mContext.getString(R.string.intro_3);
                mImage.setImageResource(R.drawable.intro_3);
        }
        mDesc.setText(text_desc);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

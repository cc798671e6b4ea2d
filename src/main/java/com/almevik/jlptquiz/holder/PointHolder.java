/*
 * Shows one point package: its point count, a price whose currency follows the device language,
 * and an optional description.
 */
package com.almevik.jlptquiz.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.model.Point;
import com.almevik.jlptquiz.util.StringUtils;
import com.almevik.jlptquiz.view.JlptTextView;

import java.util.Locale;

public class PointHolder extends RecyclerView.ViewHolder{
    private ImageView mImageIcon;
    private JlptTextView mTextName;
    private JlptTextView mTextDescription;
    /**
     * Public, unlike the other views, so code outside the holder can reach the price view.
     */
    public JlptTextView mTextPrice;

    public PointHolder(View itemView) {
        super(itemView);
        mImageIcon = (ImageView) itemView.findViewById(R.id.item_point_image);
        mTextName = (JlptTextView) itemView.findViewById(R.id.item_point_text_name);
        mTextDescription = (JlptTextView) itemView.findViewById(R.id.item_point_text_description);
        mTextPrice = (JlptTextView) itemView.findViewById(R.id.item_point_text_price);
    }

    public void bindView(Point point) {
        // For example, 50 points shows as "50 points".
        mTextName.setText(String.valueOf(point.getPoint()) + " points");
        if (Locale.getDefault().getLanguage().equals("vi")) {
            mTextPrice.setText(point.getmPriceVND() + " \u0110");
        } else {
            mTextPrice.setText(point.getmPriceUSD() + " $");
        }
        // An empty description skips setText and leaves whatever text the view already had.
        if (!StringUtils.isEmpty(point.getDescription())) {
            mTextDescription.setText(point.getDescription());
        }

    }
}

package com.almevik.jlptquiz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Image loading through Picasso. An empty address loads nothing and leaves the view as it is.
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    /**
     * Loads a local file, e.g. media saved for offline use.
     */
    public static void loadImageFile(Context context, String path, ImageView imageView) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        Picasso.with(context).load(new File(path)).into(imageView);
    }

    /**
     * Avatar loading. CircleImageView cannot draw Picasso's fade-in, so it is turned off.
     */
    public static void loadImagAvatar(Context context, String url, CircleImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).noFade().into(imageView);
    }

    /**
     * Skips the memory and disk caches, so an avatar replaced at the same address shows fresh.
     */
    public static void loadImageWithoutCache(Context context, String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .noFade()
                .into(imageView);
    }

    /**
     * Decodes the file subsampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight. Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

/*
 * Wraps Glide requests that load an image source into an ImageView. Most loaders share one
 * placeholder and error drawable and differ in decode type, cache policy and transform (circle,
 * rounded corners, blur). loadHeadImg picks a default avatar by sex and role, and
 * setSelectorFromUrls builds a selected/normal background from two URLs off the main thread. The
 * last two methods hand the decoded Bitmap to a view background or a callback instead of the image
 * content.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片加载类 基于Glide
 */

public class ImageUtils {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ImageUtils() {
    }

    /**
     * url is typed Object so any Glide model fits, such as a URL string or a drawable resource id,
     * as loadHeadImg passes.
     */
    public static void loadImage(Context context, Object url, ImageView iv) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .into(iv);
    }

    public static void loadGif(Context context, String url, ImageView iv) {
        Glide.with(context)
                .asGif()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .into(iv);
    }

    /**
     * Skips only the disk cache; the decoded bitmap can still be kept and reused from memory.
     */
    public static void loadWithOnlyMemoryCache(Context context, String url, ImageView iv) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    /**
     * Skips both caches, so each call fetches and decodes the image again.
     */
    public static void loadWithNoCache(Context context, String url, ImageView iv) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv);
    }

    public static void loadCircleImage(Context context, Object url, ImageView iv) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .transform(new GlideCircleTransform())
                .into(iv);
    }

    /**
     * url is what gets loaded; sex and isParent only pick the fallback: sex 1 gives the dad or boy
     * picture, any other value the mom or girl one. The stored head image for that role decides
     * the placeholder.
     */
    public static void loadHeadImg(@NonNull Context context, @NonNull Object url, @NonNull ImageView iv, int sex, boolean isParent) {
        int defPic;
        String headImage;
        if (isParent) {
            if (sex == 1) {
                defPic = R.drawable.login_camera_dad;
            } else {
                defPic = R.drawable.login_camera_mom;
            }
            headImage = AppUserInfo.getParentHeadImage();
        } else {
            if (sex == 1) {
                defPic = R.drawable.login_camera_boy;
            } else {
                defPic = R.drawable.login_camera_girl;
            }
            headImage = AppUserInfo.getUSER_HEAD_IMAGE();
        }
        Drawable placeHolder;
        // With no stored head image the default avatar is the placeholder; otherwise the view's
        // current drawable is kept, so an avatar already shown stays up while the new one loads.
        // It is read before the next line starts another load into the view.
        if (headImage == null) {
            placeHolder = context.getResources().getDrawable(defPic, null);
        } else if (headImage.contains("http")) {
            placeHolder = iv.getDrawable();
        } else {
            placeHolder = iv.getDrawable();
        }
        loadImage(context, defPic, iv);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeHolder)
                .error(defPic)
                .transform(new GlideCircleTransform())
                .into(iv);
    }

    /**
     * The same resource serves as both placeholder and error image.
     */
    public static void loadCircleImage(Context context, Object url, ImageView iv, int placeholder) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new GlideCircleTransform())
                .into(iv);
    }

    public static void loadCircleImageWithNoCache(Context context, Object url, ImageView iv) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new GlideCircleTransform())
                .into(iv);
    }

    public static void loadRoundImage(Context context, Object url, ImageView iv, int radius) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .transform(new GlideRoundTransform(radius))
                .into(iv);
    }

    /**
     * Same as loadRoundImage but bypasses the disk and memory caches; radius goes to
     * GlideRoundTransform unchanged.
     */
    public static void loadRoundImageWithNoCache(Context context, Object url, ImageView iv, int radius) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new GlideRoundTransform(radius))
                .into(iv);
    }

    /**
     * Without asBitmap, Glide's default Drawable type is loaded; radius and sampling pass straight
     * to BlurTransformation.
     */
    public static void loadBlurImage(Context context, Object url, int radius, int sampling, ImageView iv) {
        Glide.with(context)
                .load(url)
                .transform(new BlurTransformation(radius, sampling))
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .into(iv);
    }

    /**
     * Posting to the view puts the work on its UI queue, the usual way to wait for the width and
     * height used as target sizes below.
     */
    public static void setSelectorFromUrls(@NonNull final Context context, @NonNull final String normalUrl,
                                           @NonNull final String selectedUrl, @NonNull final ImageView view) {
        final List<String> urls = new ArrayList<>();
        urls.add(normalUrl);
        urls.add(selectedUrl);
        view.post(() -> Observable.just(urls)
                .observeOn(Schedulers.io())
                .map(urlList -> {
                    Bitmap normalBitmap = null;
                    Bitmap selectedBitmap = null;
                    try {
                        // get() blocks until the bitmap is ready, hence the io scheduler. The two
                        // loads run in turn: if the normal image fails, the selected one is never
                        // tried and both stay null; if only the selected one fails, only it is
                        // null. The exception is only logged.
                        normalBitmap = Glide.with(context).asBitmap().load(urlList.get(0)).centerCrop()
                                .into(view.getWidth(), view.getHeight()).get();
                        selectedBitmap = Glide.with(context).asBitmap().load(urlList.get(1)).centerCrop()
                                .into(view.getWidth(), view.getHeight()).get();
                    } catch (Exception e) {
                        Logger.t("ImageUtils").d(e.getMessage());
                    }
                    StateListDrawable drawable = new StateListDrawable();
                    // A StateListDrawable uses the first state set that matches, so the selected
                    // entry must come before the empty set, which matches every state and serves
                    // as the default.
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            new BitmapDrawable(context.getResources(), selectedBitmap));
                    drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normalBitmap));
                    return drawable;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setBackground));
    }

    public static void loadImageBackground(Context context, Object url, final ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap becomes the view's background, not its image content as with
                        // the other loaders.
                        BitmapDrawable bd = new BitmapDrawable(resource);
                        imageView.setBackground(bd);
                    }
                });
    }

    public static void getBitmap(Context context, Object url, final BitmapListener listener) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.base_pic_syvotix)
                .error(R.drawable.base_pic_syvotix)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Only onResourceReady is overridden, so the listener hears only of
                        // successful loads.
                        listener.onGetLoaded(resource);
                    }
                });
    }

    /**
     * Callback for getBitmap, called with the decoded bitmap on success.
     */
    public interface BitmapListener {
        void onGetLoaded(Bitmap mBitmap);
    }
}

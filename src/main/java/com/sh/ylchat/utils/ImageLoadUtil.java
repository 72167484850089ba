/*
 * Static helpers that load images into ImageViews, mostly through Picasso and in one overload
 * through Glide. They offer resizing, center-cropping, rotation, rounded or circular transforms,
 * placeholders and completion callbacks. Overloads handle an empty url differently: some return
 * and leave the view unchanged, some show a fixed drawable, and some pass the url straight to the
 * loader. Two overloads choose their placeholder from the stored accountType: "1" gives
 * user_placeholder and any other value gives bo_placeholder. getImage fetches a Bitmap
 * synchronously instead of binding to a view.
 */
package com.sh.ylchat.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sh.library.util.CircleImageTransForm;
import com.sh.library.util.RotateTransFormation;
import com.sh.library.util.RoundImageTransForm;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.IOException;

public class ImageLoadUtil {


    /**
     * A degree of 0 skips the transform; any other value adds a RotateTransFormation, built from
     * both the path and the angle, after the resize.
     */
    public static void loadResizeRotateBitmap(String path,int width,int height, int degree, ImageView iv){
        if (degree==0)
        Picasso.get().load(path).resize(width,height).into(iv);
        else
        Picasso.get().load(path).resize(width,height).transform(new RotateTransFormation(path,degree)).into(iv);
    }
    public static void loadCirImage(ImageView imageView,int imgs,int width,int color){
        Picasso.get().load(imgs).transform(new CircleImageTransForm(imgs+"",width,color)).into(imageView);
    }

    /**
     * Same as the four-argument overload, but with -1 passed as the color argument.
     */
    public static void loadCirImage(ImageView imageView,int imgs,int border){
        Picasso.get().load(imgs).transform(new CircleImageTransForm(imgs+"",border,-1)).into(imageView);
    }

    /**
     * An empty url loads R.mipmap.user_placeholder through the same crop, size and corner radius,
     * so the view still receives a rounded image.
     */
    public static void loadRoundImage(String url, ImageView imageView,int radius,int width ,int height) {
        if (StringUtil.isEmpty(url))
        Picasso.get().load(R.mipmap.user_placeholder).centerCrop().resize(width ,height).transform(new RoundImageTransForm(radius)).into(imageView);
        else
        Picasso.get().load(url).centerCrop().resize(width ,height).transform(new RoundImageTransForm(radius)).into(imageView);
    }


    /**
     * An empty url returns at once, so whatever the view already shows stays; des is displayed
     * only while a real url loads.
     */
    public static void loadCirImage(String url, ImageView imageView, int des, int width, int color) {
        if (StringUtil.isEmpty(url))return;
        Picasso.get().load(url).placeholder(des).transform(new CircleImageTransForm(url,width,color)).into(imageView);
    }

    public static void loadCirImage(String url, ImageView imageView, int des, int width) {
        if (StringUtil.isEmpty(url))return;
        Picasso.get().load(url).placeholder(des).transform(new CircleImageTransForm(url,width,-1)).into(imageView);
    }

    /**
     * Unlike the other circular overloads, an empty url sets R.mipmap.pic_round directly instead
     * of returning.
     */
    public static void loadCirImage(String url, ImageView imageView, int width) {
        if (StringUtil.isEmpty(url)){
            imageView.setImageResource(R.mipmap.pic_round);
        }
        else
            Picasso.get().load(url).transform(new CircleImageTransForm(url,width,-1)).into(imageView);
    }

    /**
     * The callback goes to Picasso; on an empty url the method returns first, so the callback is
     * never invoked.
     */
    public static void loadCirImage(String url, ImageView imageView, int des, int width, Callback callback) {
        if (StringUtil.isEmpty(url))return;
        Picasso.get().load(url).placeholder(des).transform(new CircleImageTransForm(url,width,-1)).into(imageView,callback);
    }

    /**
     * A res of -1 means no placeholder; any other value is used as the placeholder resource.
     */
    public static void loadImage(String url, ImageView imageView,int res) {
        if (StringUtil.isEmpty(url))
            return;
        else{
            if (res==-1)
            Picasso.get().load(url).into(imageView);
            else
            Picasso.get().load(url).placeholder(res).into(imageView);
        }
    }
    public static void loadImage(String url, ImageView imageView,int res,Callback callback){
        // Like loadImage(String, ImageView, int), an empty url returns without loading.
        if (StringUtil.isEmpty(url))return;
        Picasso.get().load(url).placeholder(res).into(imageView,callback);
    }

    public static void loadImage(ImageView view, int res, int width, int height){
        Picasso.get().load(res).resize(width,height).centerCrop().into(view);
    }

    /**
     * There is no empty-url check here; the url is passed to Picasso exactly as given, and res is
     * always applied as the placeholder.
     */
    public static void loadImage(String url, ImageView imageView,int res,Transformation transformation) {
        Picasso.get().load(url).placeholder(res).transform(transformation).into(imageView);
    }

    /**
     * Delegates to loadImage(url, view, res), so an empty url leaves the view untouched; only the
     * placeholder choice depends on accountType.
     */
    public static void loadImage(String url, ImageView imageView) {
         loadImage(url,imageView,"1".equals(UserSPManager.getVlaueByKey("accountType"))?R.mipmap.user_placeholder:R.mipmap.bo_placeholder);
    }


    /**
     * The only Glide path, built on the application context from AppRunData rather than the view's
     * Activity. With isPlaceHolder set, the image is center-cropped and the accountType drawable
     * serves as both placeholder and error image.
     */
    public static void loadImage(String url, ImageView imageView,boolean isPlaceHolder) {
        if (StringUtil.isEmpty(url))return;
        if (isPlaceHolder){
            int placeHolder="1".equals(UserSPManager.getVlaueByKey("accountType"))?R.mipmap.user_placeholder:R.mipmap.bo_placeholder;

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeHolder)
                    .error(placeHolder);

            Glide.with(AppRunData.getmContext()).load(url).apply(options).into(imageView);
        }else
            Glide.with(AppRunData.getmContext()).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView,int width, int height) {
        Picasso.get().load(url).centerCrop().resize(width,height).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView,int width, int height,int res) {
        Picasso.get().load(url).centerCrop().resize(width,height).placeholder(res).into(imageView);
    }


    public static void loadImage(String url, ImageView imageView,Transformation transformation) {
        Picasso.get().load(url).transform(transformation).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView,Callback callback) {
        Picasso.get().load(url).into(imageView,callback);
    }

    /**
     * noPlaceholder makes Picasso leave the view's current content in place while the Uri loads.
     */
    public static void loadImage(Uri uri,ImageView imageView){
        Picasso.get().load(uri).noPlaceholder().into(imageView);
    }
    /**
     * Picasso's get() loads synchronously and blocks the calling thread. An IOException is printed
     * and turned into a null return.
     */
    public static Bitmap getImage(String url){
        try {
            return Picasso.get().load(url).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

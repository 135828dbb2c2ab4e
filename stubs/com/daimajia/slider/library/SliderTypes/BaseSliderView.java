/*
 * Stand-in for the image slider library's BaseSliderView: a slide whose image Picasso loads. Only
 * the members this app calls.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public enum ScaleType {
        CenterInside(ImageView.ScaleType.CENTER_INSIDE);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    protected final Context context;
    protected String description;
    private String url;
    private ScaleType scaleType = ScaleType.CenterInside;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The slide's view, built when the slider pages to it. */
    public abstract View getView();

    protected void loadImage(ImageView target) {
        target.setScaleType(scaleType.imageScaleType);
        Picasso.with(context).load(url).into(target);
    }
}

/*
 * Stand-in for the sephiroth fork of Picasso: one image request, carried out by Glide 3.7.0.
 */
package it.sephiroth.android.library.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Zero ids are accepted and leave Glide's placeholder or error unset; Picasso's placeholder(0) and
 * error(0) throw IllegalArgumentException instead.
 */
public class RequestCreator {

    private final Context context;
    private final String path;
    private int placeholderResId;
    private int errorResId;

    RequestCreator(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void into(ImageView target) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(path);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        request.into(target);
    }
}

/*
 * Stand-in for the sephiroth fork of Picasso: loads an image address into an ImageView with a
 * placeholder and an error image, handing the work on to Glide 3.7.0. Only the calls the app makes
 * (with, load, placeholder, error, into).
 */
package it.sephiroth.android.library.picasso;

import android.content.Context;

public class Picasso {

    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(context, path);
    }
}

// Stand-in for Picasso (com.squareup.picasso): told when a load into an ImageView ends.
package com.squareup.picasso;

public interface Callback {
    void onSuccess();

    void onError(Exception e);
}

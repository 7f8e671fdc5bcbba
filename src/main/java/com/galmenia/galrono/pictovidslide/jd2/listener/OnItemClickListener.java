/*
 * Callback contract that passes the tapped view together with the model of type T bound to it.
 */
package com.galmenia.galrono.pictovidslide.jd2.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T model);
}

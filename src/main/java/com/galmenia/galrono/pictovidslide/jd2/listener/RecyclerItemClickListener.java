package com.galmenia.galrono.pictovidslide.jd2.listener;

/**
 * Holds the callback the effect lists use to report a tapped position.
 */
public class RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

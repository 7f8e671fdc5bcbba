/*
 * Supplies ViewPager pages, one per SuggestedAppModel in the list it is given. The list is held by
 * reference, so getCount follows its current size. instantiateItem inflates a page, fills the text
 * fields, loads the icon and promotion image with Glide, attaches the page to the container and
 * returns the page view itself as the page key. isViewFromObject compares by identity and
 * destroyItem removes that view. A tap on the page, name, description or install button opens the
 * store page for a non-empty packageName, and otherwise opens promotionLink.
 */
package com.galmenia.exitdailog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galmenia.galrono.pictovidslide.jd2.R;

import java.util.List;

public class SuggestedAppAdapter extends PagerAdapter{
    Activity activity;
    List<SuggestedAppModel> apps;

    public SuggestedAppAdapter(Activity activity,
                               List<SuggestedAppModel> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so that layout params come from the container; the view is
        // added explicitly at the end.
        View view = inflater.inflate(R.layout.view_suggested_app, container,
                false);

        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        ImageView ivPromotionPicture = view
                .findViewById(R.id.ivPromotionPicture);
        TextView tvAppName = view.findViewById(R.id.tvAppName);
        TextView tvDescription = view
                .findViewById(R.id.tvDescription);
        TextView txtRating = view.findViewById(R.id.txtRating);
        TextView txtInstalls = view.findViewById(R.id.txtInstalls);
        Button btInstall = view.findViewById(R.id.btInstall);
        view.setClickable(true);

        txtRating.setText(apps.get(position).rating);
        txtInstalls.setText(apps.get(position).installs);
        tvAppName.setText(apps.get(position).appName);
        tvDescription.setText(apps.get(position).description);

        // Glide.with(activity) ties the image loads to the activity's lifecycle.
        Glide.with(activity).load(apps.get(position).icon).into(ivIcon);
        Glide.with(activity).load(apps.get(position).promotionPhoto).into(ivPromotionPicture);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty packageName falls back to the web link; ExitAppDialog's loadData
                // does not set packageName.
                if (apps.get(position).packageName != null
                        && apps.get(position).packageName.length() > 0) {
                    ApplicationHelper.openPlay(activity,
                            apps.get(position).packageName);
                } else {
                    ApplicationHelper.openUrl(activity,
                            apps.get(position).promotionLink);
                }
            }
        };

        // One listener is shared by four views so every tap target has the same effect.
        view.setOnClickListener(clickListener);
        tvAppName.setOnClickListener(clickListener);
        tvDescription.setOnClickListener(clickListener);
        btInstall.setOnClickListener(clickListener);

        container.addView(view);
        return view;
    }
}

/*
 * Builds one tab page of an app-promotion hub from the static store data held on AppsHubActivity,
 * picking its source list by tab title ("Home", "New", "Top") or, for any other title, by position
 * among category tabs. The first entry of that source becomes a clickable banner, and that entry's
 * sub-apps are split across a two-column top grid, a vertical middle list and a two-column bottom
 * grid. newInstance packs position, title and fixed-tab count into arguments, onCreate unpacks
 * them and builds the shared image options, and onCreateView then relies on both. fillCategoryData
 * shuffles the sub-app list and attaches three instances of the inner adapter, which all read that
 * same list at different offsets. Missing data, or any exception while building the page, swaps
 * the content for the no-data view.
 */
package com.galmenia.galrono.pictovidslide.jd2.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.activity.AppsHubActivity;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.StoreAdsData;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;
import com.twotoasters.jazzylistview.recyclerview.JazzyRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Collections;

public class AppsHubFragment extends Fragment {

    private RecyclerView recyclerViewAdGridTop;
    private RecyclerView recyclerViewAdList;
    private RecyclerView recyclerViewAdGridBottom;
    private CardView layoutAdList;

    /**
     * Tab index passed to newInstance; for category tabs it is reduced by mustFragmentCount to
     * index the category list.
     */
    private int fragmentPos = 0;
    private LinearLayout layoutMain;
    private TextView layoutNoData;
    private Activity activity;
    /**
     * Built once in onCreate and reused for the banner and for every adapter row's icon load.
     */
    private DisplayImageOptions options;
    /**
     * Starting as empty strings lets the banner check in onCreateView hide the banner when no
     * branch filled these, for example after showEmptyView ran.
     */
    private String appPackage = "", appIcon = "", appName = "", fragmentTitle = "";
    /**
     * Number of fixed tabs placed before the category tabs.
     */
    private int mustFragmentCount = 0;

    /**
     * Shuffles the list in place, then attaches adapters by size: top grid always, middle list
     * only above 4 items, bottom grid only above 10. With 13 items the top shows 4, the list 6 and
     * the bottom 3. With 7 items the list shows 3 and the bottom grid is hidden. With 3 items both
     * the list card and the bottom grid are hidden. Because all three adapters hold the same list,
     * the shuffle gives them one shared order.
     */
    private void fillCategoryData(ArrayList<StoreAdsData.StoreSubData.AdsSubData> adsSubDataArrayList) {
        Collections.shuffle(adsSubDataArrayList);

        RecyclerViewGridAdapter recyclerViewGridAdapter = new RecyclerViewGridAdapter(adsSubDataArrayList, true, false);
        recyclerViewAdGridTop.setAdapter(recyclerViewGridAdapter);

        if (adsSubDataArrayList.size() > 4) {

            RecyclerViewGridAdapter recyclerViewAdAdapter = new RecyclerViewGridAdapter(adsSubDataArrayList, false, true);
            recyclerViewAdList.setAdapter(recyclerViewAdAdapter);

            if (adsSubDataArrayList.size() > 10) {
                RecyclerViewGridAdapter recyclerViewGridBottomAdapter = new RecyclerViewGridAdapter(adsSubDataArrayList, false, false);
                recyclerViewAdGridBottom.setAdapter(recyclerViewGridBottomAdapter);
            } else {
                recyclerViewAdGridBottom.setVisibility(View.GONE);
            }

        } else {
            layoutAdList.setVisibility(View.GONE);
            recyclerViewAdGridBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the page values as arguments so onCreate can read them back under the same keys.
     */
    public static AppsHubFragment newInstance(int page, String pageTitle, int mustCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", page);
        bundle.putString("fragmentTitle", pageTitle);
        bundle.putInt("mustFragmentCount", mustCount);
        AppsHubFragment fragment = new AppsHubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position and fixed-tab count stay 0 and the title stays empty, which
        // sends onCreateView down the category branch.
        if (getArguments() != null) {
            fragmentPos = getArguments().getInt("position");
            fragmentTitle = getArguments().getString("fragmentTitle");
            mustFragmentCount = getArguments().getInt("mustFragmentCount");
        }
        // Kept for the adapters' inflater, the layout managers and banner/row click handling.
        activity = getActivity();

        // Shows a loading placeholder until the image arrives and a fallback image for an empty
        // URI or a failed load, caching results in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_hub, container, false);

        layoutMain = view.findViewById(R.id.layoutMain);
        layoutNoData = view.findViewById(R.id.layout_noData);
        CardView layoutBanner = view.findViewById(R.id.layout_banner);
        ImageView imgBanner = view.findViewById(R.id.imgBanner);
        TextView txtAppName = view.findViewById(R.id.txtAppName);

        try {

            // First pass only picks the banner: name, image path and package of the first entry in
            // the list chosen by title.
            switch (fragmentTitle) {
                case "Home":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreHomeList() != null && AppsHubActivity.storeAdsData.getStoreHomeList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> storeHomeList = AppsHubActivity.storeAdsData.getStoreHomeList();
                        appName = storeHomeList.get(0).getAppName();
                        appIcon = storeHomeList.get(0).getAppImage();
                        appPackage = storeHomeList.get(0).getAppPackage();
                    } else {
                        showEmptyView();
                    }

                    break;
                case "New":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreNewList() != null && AppsHubActivity.storeAdsData.getStoreNewList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> storeNewList = AppsHubActivity.storeAdsData.getStoreNewList();
                        appName = storeNewList.get(0).getAppName();
                        appIcon = storeNewList.get(0).getAppImage();
                        appPackage = storeNewList.get(0).getAppPackage();
                    } else {
                        showEmptyView();
                    }
                    break;
                case "Top":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreTopList() != null && AppsHubActivity.storeAdsData.getStoreTopList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData> storeTopList = AppsHubActivity.storeAdsData.getStoreTopList();
                        appName = storeTopList.get(0).getAppName();
                        appIcon = storeTopList.get(0).getAppImage();
                        appPackage = storeTopList.get(0).getAppPackage();
                    } else {
                        showEmptyView();
                    }
                    break;
                default:
                    // Category tabs come after the fixed tabs, so offset the position by their count
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getCategoryList() != null && AppsHubActivity.storeAdsData.getCategoryList().size() != 0) {
                        ArrayList<StoreAdsData.CatSubData> appHubCategoryList = AppsHubActivity.storeAdsData.getCategoryList();

                        // Example: with 3 fixed tabs, position 3 reads category 0 and position 5
                        // reads category 2. An index outside the list throws, and the outer catch
                        // shows the empty view.
                        if (appHubCategoryList.get(fragmentPos - mustFragmentCount).getCatSubList() != null && appHubCategoryList.get(fragmentPos - mustFragmentCount).getCatSubList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData> categoryTitleList = appHubCategoryList.get(fragmentPos - mustFragmentCount).getCatSubList();
                            appName = categoryTitleList.get(0).getAppName();
                            appIcon = categoryTitleList.get(0).getAppImage();
                            appPackage = categoryTitleList.get(0).getAppPackage();
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showEmptyView();
                    }
                    break;
            }

            // Reached even after showEmptyView, since that method does not return; returning here
            // skips all list setup, so the recycler fields stay unset.
            if (appName.isEmpty() || appIcon.isEmpty() || appPackage.isEmpty()) {
                layoutBanner.setVisibility(View.GONE);
                return view;
            }

            txtAppName.setText(appName);
            // The stored image value is a relative path joined to a fixed base address.
            appIcon = "http://appshub.example/" + appIcon;

            // Load errors, including running out of memory, are swallowed, so the banner keeps
            // whatever placeholder the options gave it.
            try {
                ImageLoader.getInstance().displayImage(appIcon, imgBanner, options, new SimpleImageLoadingListener() {
                });
            } catch (OutOfMemoryError | Exception e) {
            }

            // The lambda reads the appPackage field when clicked, and that field holds the package
            // chosen above.
            layoutBanner.setOnClickListener(v -> RequestUtils.selectRateUs(activity, appPackage));

            LinearLayout layoutCategory = view.findViewById(R.id.layout_category);

            recyclerViewAdGridTop = view.findViewById(R.id.recyclerViewAdGridTop);
            // Two columns, vertical; nested scrolling is turned off on each list so it does not
            // take part in nested scrolling with the enclosing page.
            recyclerViewAdGridTop.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
            recyclerViewAdGridTop.setNestedScrollingEnabled(false);

            // The card around the middle list; fillCategoryData hides it when there are 4 or fewer
            // items.
            layoutAdList = view.findViewById(R.id.layout_adList);

            recyclerViewAdList = view.findViewById(R.id.recyclerViewAdList);
            recyclerViewAdList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewAdList.setNestedScrollingEnabled(false);

            recyclerViewAdGridBottom = view.findViewById(R.id.recyclerViewAdGridBottom);
            recyclerViewAdGridBottom.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
            recyclerViewAdGridBottom.setNestedScrollingEnabled(false);

            // Each list gets its own scroll listener with the same transition effect; any failure
            // here is ignored and the lists work without the effect.
            try {
                JazzyRecyclerViewScrollListener listOtherScrollListener = new JazzyRecyclerViewScrollListener();
                listOtherScrollListener.setTransitionEffect(5);
                if (recyclerViewAdGridTop != null) {
                    recyclerViewAdGridTop.addOnScrollListener(listOtherScrollListener);
                }

                JazzyRecyclerViewScrollListener listAdScrollListener = new JazzyRecyclerViewScrollListener();
                listAdScrollListener.setTransitionEffect(5);
                if (recyclerViewAdList != null) {
                    recyclerViewAdList.addOnScrollListener(listAdScrollListener);
                }

                JazzyRecyclerViewScrollListener bottomGridScrollListener = new JazzyRecyclerViewScrollListener();
                bottomGridScrollListener.setTransitionEffect(5);
                if (recyclerViewAdGridBottom != null) {
                    recyclerViewAdGridBottom.addOnScrollListener(bottomGridScrollListener);
                }
            } catch (Exception ignored) {
            }

            // Second pass reads the same chosen source, but takes its first entry's sub-app list
            // to fill the grids; an empty sub-app list hides the whole category section.
            switch (fragmentTitle) {
                case "Home":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreHomeList() != null && AppsHubActivity.storeAdsData.getStoreHomeList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData.AdsSubData> storeHomeList = AppsHubActivity.storeAdsData.getStoreHomeList().get(0).getAppsSubList();

                        if (storeHomeList != null && storeHomeList.size() != 0) {
                            fillCategoryData(storeHomeList);
                        } else {
                            layoutCategory.setVisibility(View.GONE);
                        }
                    }
                    break;
                case "New":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreNewList() != null && AppsHubActivity.storeAdsData.getStoreNewList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData.AdsSubData> storeNewList = AppsHubActivity.storeAdsData.getStoreNewList().get(0).getAppsSubList();

                        if (storeNewList != null && storeNewList.size() != 0) {
                            fillCategoryData(storeNewList);
                        } else {
                            layoutCategory.setVisibility(View.GONE);
                        }
                    } else {
                        layoutCategory.setVisibility(View.GONE);
                    }
                    break;
                case "Top":
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getStoreTopList() != null && AppsHubActivity.storeAdsData.getStoreTopList().size() != 0) {
                        ArrayList<StoreAdsData.StoreSubData.AdsSubData> storeTopList = AppsHubActivity.storeAdsData.getStoreTopList().get(0).getAppsSubList();

                        if (storeTopList != null && storeTopList.size() != 0) {
                            fillCategoryData(storeTopList);
                        } else {
                            layoutCategory.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    // Uses the same position offset as the first pass, so both passes read the
                    // same category.
                    if (AppsHubActivity.storeAdsData != null && AppsHubActivity.storeAdsData.getCategoryList() != null && AppsHubActivity.storeAdsData.getCategoryList().size() != 0) {
                        ArrayList<StoreAdsData.CatSubData> categoryList = AppsHubActivity.storeAdsData.getCategoryList();

                        if (categoryList.get(fragmentPos - mustFragmentCount).getCatSubList() != null && categoryList.get(fragmentPos - mustFragmentCount).getCatSubList().size() != 0) {
                            ArrayList<StoreAdsData.StoreSubData.AdsSubData> categoryListData = categoryList.get(fragmentPos - mustFragmentCount).getCatSubList().get(0).getAppsSubList();

                            if (categoryListData != null && categoryListData.size() != 0) {
                                fillCategoryData(categoryListData);
                            } else {
                                layoutCategory.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // Any failure in either pass ends with the empty view replacing the main layout.
            e.printStackTrace();
            showEmptyView();
        }

        return view;
    }

    /**
     * Shows the no-data text and hides the main layout; nothing here restores them.
     */
    private void showEmptyView() {
        layoutNoData.setVisibility(View.VISIBLE);
        layoutMain.setVisibility(View.GONE);
    }

    /**
     * One adapter class plays three roles chosen by flags: topGrid alone gives items 0 to 3,
     * midList alone gives items 4 to 9, and both false gives items from 10 on. fillCategoryData
     * never passes both as true.
     */
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter {
        /**
         * Raw list shared with the other two adapters; elements are cast to AdsSubData when read.
         */
        private ArrayList adsSubDataArrayList;
        private boolean topGrid, midList;

        RecyclerViewGridAdapter(ArrayList adsSubDataArrayList, boolean topGrid, boolean midList) {
            this.adsSubDataArrayList = adsSubDataArrayList;
            this.topGrid = topGrid;
            this.midList = midList;
        }

        @NonNull
        @Override
        public ViewHolderGrid onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The middle list inflates a row layout, and both grids inflate the grid-cell layout.
            if (midList) {
                return new ViewHolderGrid(LayoutInflater.from(activity).inflate(R.layout.adapter_list_item_ad, parent, false));
            } else {
                return new ViewHolderGrid(LayoutInflater.from(activity).inflate(R.layout.adapter_grid_item_ad, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindAdView((ViewHolderGrid) holder, position);
        }

        void bindAdView(ViewHolderGrid holder, int pos) {

            // All three adapters share one list: top grid shows items 0-3, middle list 4-9, bottom grid 10 onwards
            if (midList) {
                pos += 4;
            }

            if (!midList && !topGrid) {
                pos += 10;
            }

            // Uses the same base address as the banner, joined to the item's relative image path.
            String appIcon = "http://appshub.example/" + ((StoreAdsData.StoreSubData.AdsSubData) adsSubDataArrayList.get(pos)).getAppImage();

            // pos already includes the offset of 4, so this matches the last row. Example: 7 items
            // give a count of 3, so the row at list index 6 drops its divider.
            if (midList && pos == getItemCount() + 4 - 1) {
                holder.relDivider.setVisibility(View.GONE);
            }

            try {
                // Load failures, including running out of memory, are swallowed and leave the
                // placeholder or fallback image in place.
                ImageLoader.getInstance().displayImage(appIcon, holder.imageAppIcon, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        try {
                            // The loaded bitmap is also set on the icon view as a drawable; an
                            // error here is ignored.
                            holder.imageAppIcon.setImageDrawable(new BitmapDrawable(getResources(), loadedImage));
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (OutOfMemoryError | Exception ignored) {
            }

            holder.txtAppName.setText(((StoreAdsData.StoreSubData.AdsSubData) adsSubDataArrayList.get(pos)).getAppName());

            holder.layoutAd.setOnClickListener(v -> {
                // The position is read again at click time and given the same offset as in
                // binding, so the click maps to the row's current item.
                int clickPos = holder.getAdapterPosition();

                if (midList) {
                    clickPos += 4;
                }

                if (!midList && !topGrid) {
                    clickPos += 10;
                }

                // Opens the item's app link through the same helper the banner uses with a
                // package.
                RequestUtils.selectRateUs(activity, ((StoreAdsData.StoreSubData.AdsSubData) adsSubDataArrayList.get(clickPos)).getAppLink());
            });
        }

        @Override
        public int getItemCount() {
            // Top grid: at most 4, so a 3-item list gives 3.
            if (topGrid) {
                return adsSubDataArrayList.size() > 4 ? 4 : adsSubDataArrayList.size();
            } else if (midList) {
                // Middle list: 6 when the list has more than 10 items, otherwise size minus 4; 7
                // items give 3, 13 items give 6. fillCategoryData only creates this role above 4
                // items, so the count is positive.
                return adsSubDataArrayList.size() > 10 ? 6 : adsSubDataArrayList.size() - 4;
            } else {
                // Bottom grid: everything past index 9, so 13 items give 3; created only above 10
                // items.
                return adsSubDataArrayList.size() - 10;
            }
        }

        /**
         * Holds the views of one row or cell; both layouts are looked up with the same ids.
         */
        class ViewHolderGrid extends RecyclerView.ViewHolder {
            private ImageView imageAppIcon;
            private TextView txtAppName;
            private RelativeLayout layoutAd;
            private RelativeLayout relDivider;

            ViewHolderGrid(View view) {
                super(view);

                imageAppIcon = view.findViewById(R.id.imageAppIcon);
                txtAppName = view.findViewById(R.id.txtAppName);
                layoutAd = view.findViewById(R.id.layoutAd);
                // The divider is hidden only on the last middle-list row during binding.
                relDivider = view.findViewById(R.id.rel_divider);
            }
        }

    }

}

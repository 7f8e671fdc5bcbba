/*
 * Shows a tabbed catalogue of store listings fetched from a server, with a saved file as the
 * fallback. When online, onCreate requests the data. A parsed answer builds the pages and is
 * written to the file, while a failed request, a missing body or an exception reads the file
 * instead through checkAdsInLocal. Offline, the file is read at once. setupViewPager turns the
 * parsed lists into tab titles and one fragment per tab, and showNoDataView hides the pager and
 * tabs when nothing can be shown.
 */
package com.galmenia.galrono.pictovidslide.jd2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galmenia.galrono.pictovidslide.jd2.R;
import com.galmenia.galrono.pictovidslide.jd2.fragment.AppsHubFragment;
import com.galmenia.galrono.pictovidslide.jd2.receiver.ConnectivityChangeReceiver;
import com.galmenia.galrono.pictovidslide.jd2.rest.ApiClient;
import com.galmenia.galrono.pictovidslide.jd2.rest.ApiInterface;
import com.galmenia.galrono.pictovidslide.jd2.rest.model.StoreAdsData;
import com.galmenia.galrono.pictovidslide.jd2.util.FileUtil;
import com.galmenia.galrono.pictovidslide.jd2.util.RequestUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppsHubActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity localActivity;
    private ProgressBar progressBar;
    private TextView textNoData;
    private ViewPager viewpagerApps;
    private TabLayout tabViewPagerApps;
    /**
     * Tab titles in tab order. setupViewPager appends to this list and reads it back by position,
     * and fragmentCount holds how many entries it has used.
     */
    private ArrayList<String> fragmentTitle = new ArrayList<>();
    private int fragmentCount = 0;
    /**
     * Static, so the last parsed data outlives this activity and other classes can read it. Each
     * load replaces it, and it is null until a parse succeeds.
     */
    public static StoreAdsData storeAdsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        localActivity = AppsHubActivity.this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        findViewById(R.id.img_home).setOnClickListener(this);
        findViewById(R.id.img_likeApp).setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        textNoData = findViewById(R.id.textNoData);
        viewpagerApps = findViewById(R.id.viewpagerApps);
        tabViewPagerApps = findViewById(R.id.tabViewPagerApps);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Offline, no request is made and the saved copy is read synchronously, so the pager can
        // already have its adapter before the tabs are linked below.
        if (ConnectivityChangeReceiver.isConnected()) {
            Call<ResponseBody> responseBodyCall = apiInterface.getStoreAdsData();
            if (responseBodyCall != null) {
                responseBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An error answer has no body and falls back to the saved copy.
                            if (response.body() != null) {
                                String dataBody = response.body().string();
                                // If the body is not valid JSON, Gson throws and the catch below
                                // falls back to the saved file. A null result, as from an empty
                                // body, shows the no-data view instead.
                                storeAdsData = new Gson().fromJson(dataBody, StoreAdsData.class);
                                if (storeAdsData != null) {
                                    setupViewPager(viewpagerApps);
                                } else {
                                    showNoDataView();
                                }
                                // The raw body is saved after the pages are built, even when
                                // parsing gave null, so a later offline start reads exactly what
                                // the server sent.
                                FileUtil.saveFileToSdCard(FileUtil.getStoreAdFile(localActivity), dataBody);
                            } else {
                                checkAdsInLocal();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            checkAdsInLocal();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network error is handled like a missing body: the saved copy is used.
                        checkAdsInLocal();
                    }
                });
            }
        } else {
            checkAdsInLocal();
        }
        // TabLayout listens for adapter changes on the pager, so the tabs appear when the
        // asynchronous callback sets the adapter later.
        tabViewPagerApps.setupWithViewPager(viewpagerApps);
    }

    /**
     * Reads the file written by the online path, rejoining its lines with newlines, and parses it
     * as the same data type. A missing or unreadable file shows the no-data view.
     */
    private void checkAdsInLocal() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(FileUtil.getStoreAdFile(localActivity)));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            storeAdsData = new Gson().fromJson(sb.toString(), StoreAdsData.class);
            if (storeAdsData != null) {
                setupViewPager(viewpagerApps);
            } else {
                showNoDataView();
            }
        } catch (FileNotFoundException fileException) {
            fileException.printStackTrace();
            showNoDataView();
        } catch (IOException e) {
            e.printStackTrace();
            showNoDataView();
        } finally {
            // The reader is closed whether parsing worked or not, and a failure to close is only
            // logged.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds titles in a fixed order: Home, Top and New, each only for a non-empty store list,
     * then one title per category. For example, a Home list of 3, an empty Top list, a New list of
     * 2 and 4 categories give the titles Home, New and the four category names, with fragCount 2
     * and fragmentCount 6. Six fragments then get positions 0 to 5, and each one also receives 2.
     */
    private void setupViewPager(ViewPager viewpagerApps) {
        // Number of store tabs (Home/Top/New) placed before the category tabs
        int fragCount;
        if (storeAdsData != null) {
            if (storeAdsData.getStoreHomeList() != null && storeAdsData.getStoreHomeList().size() != 0) {
                fragmentTitle.add("Home");
                fragmentCount++;
            }
            if (storeAdsData.getStoreTopList() != null && storeAdsData.getStoreTopList().size() != 0) {
                fragmentTitle.add("Top");
                fragmentCount++;
            }
            if (storeAdsData.getStoreNewList() != null && storeAdsData.getStoreNewList().size() != 0) {
                fragmentTitle.add("New");
                fragmentCount++;
            }

            fragCount = fragmentCount;
            if (storeAdsData.getCategoryList() != null && storeAdsData.getCategoryList().size() != 0) {
                for (int startingFragmentPosition = 0; startingFragmentPosition < storeAdsData.getCategoryList().size(); startingFragmentPosition++) {
                    fragmentTitle.add(storeAdsData.getCategoryList().get(startingFragmentPosition).getCatName());
                }
                fragmentCount = fragmentCount + storeAdsData.getCategoryList().size();
            }
        } else {
            fragCount = 0;
        }
        // Zero means every list was null or empty, so the no-data view is shown instead of an
        // empty pager.
        if (fragmentCount != 0) {
            CustomViewPagerAdapter adapter = new CustomViewPagerAdapter(getSupportFragmentManager());
            for (int startingFragmentPosition = 0; startingFragmentPosition < fragmentCount; startingFragmentPosition++) {
                // Position and title both index fragmentTitle, so each fragment lines up with the
                // title added in the same order.
                adapter.addFragment(AppsHubFragment.newInstance(startingFragmentPosition, fragmentTitle.get(startingFragmentPosition), fragCount), fragmentTitle.get(startingFragmentPosition));
            }
            viewpagerApps.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            textNoData.setVisibility(View.GONE);
        } else {
            showNoDataView();
        }
    }

    private void showNoDataView() {
        progressBar.setVisibility(View.GONE);
        textNoData.setVisibility(View.VISIBLE);
        tabViewPagerApps.setVisibility(View.GONE);
        viewpagerApps.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The home icon ends the activity through the onBackPressed override. The like icon passes
        // this app's package name to RequestUtils.selectRateUs.
        switch (v.getId()) {
            case R.id.img_home:
                onBackPressed();
                break;

            case R.id.img_likeApp:
                RequestUtils.selectRateUs(localActivity, getPackageName());
                break;

            default:
                break;
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFragment always extends together, so index i
     * in one matches index i in the other. All fragments are created before the adapter is
     * attached, not on demand.
     */
    class CustomViewPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private final ArrayList<String> mFragmentTitleList = new ArrayList<>();

        CustomViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

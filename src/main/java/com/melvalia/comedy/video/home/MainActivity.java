/*
 * Runs the home screen: a toolbar, a side drawer menu, and two ViewPagers, one per region, that
 * share a single TabLayout and of which only one is visible at a time. onCreate wires everything
 * in a fixed order. It hides the custom ads layout and requests its content, loads an
 * interstitial, builds the drawer from two resource arrays, gives each pager its adapter, and
 * registers tab listeners that drive both pagers together. It then requests the dialogue, shows
 * the feedback dialog and checks connectivity last. The isIndia flag, set by the two region
 * buttons, decides which favourite and download screens the drawer and the options menu open.
 */
package com.melvalia.comedy.video.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.model.VideoFiledName;
import com.melvalia.comedy.video.retrofit.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import api.RetrofitClient;

import ads.InterstitialAdManager;

import app.popular.PopularVideoFragment;
import app.popular.VideoFragment;
import app.popular.VideoListFragment;
import app.popular.VideoListFragment2;

import feedback.FeedbackDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import callbacks.CustomAdsCallback;
import callbacks.MyDialogueCallback;

import drawer.DrawerItem;
import drawer.DrawerItemImpl;
import drawer.DrawerMenuAdapter;

public class MainActivity extends AppCompatActivity implements DrawerMenuAdapter.OnItemClickListener {

    /**
     * Static, so one list is shared by every instance of this activity and lasts as long as the
     * process.
     */
    public static ArrayList<VideoFiledName> videoList = new ArrayList<VideoFiledName>();
    public ViewPager globalPager, indiaPager;
    public FlowingDrawer drawer;
    public Drawable[] screenIcons;
    public String[] screenTitles;
    public RelativeLayout adsLayout;
    public RelativeLayout indiaTab, globalTab;
    /**
     * Set to true by the second region button and to false by the first; onItemClick and
     * onOptionsItemSelected read it to pick the India or Global screen.
     */
    public boolean isIndia = false;

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context with ViewPump lets that library intercept view inflation for
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Pairs the icon and title stored at the same index of the two resource arrays; position must
     * be valid in both, and the icon may be null when its array entry was not a resource
     * reference.
     */
    public final DrawerItem createDrawerItem(int position) {
        @SuppressWarnings("deprecation") DrawerItem item = new DrawerItemImpl(screenIcons[position], screenTitles[position]);
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fragments added directly to the support fragment manager receive the forwarded
        // result, so a fragment that started an activity itself still gets its answer; child
        // fragments nested inside them are not reached by this loop.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True only during the two seconds after a first back press; a second press within that window
     * exits.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the custom ads layout is showing.
        if (adsLayout.getVisibility() == View.VISIBLE) return;
        if (backPressedOnce) {
            ExitHelper.exit(this);
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.pleaseclickbackagaintoexit), Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms; for example, a press at 0 s shows the toast, a press at
        // 1.5 s exits, but a press at 2.5 s only shows the toast again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        adsLayout = findViewById(R.id.custom_ads);
        // Starts hidden, so back presses work normally until something makes this layout visible.
        adsLayout.setVisibility(View.GONE);
        // Endpoint paths are stored Base64-encoded
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        // The flags must match how the stored value was encoded: URL-safe alphabet, no line
        // wrapping and no trailing padding.
        byte[] path = Base64.decode(AppData.customads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        apiService.Customads(new String(path)).enqueue(new CustomAdsCallback(this));
        Context context = getApplicationContext();
        // The manager is kept only in a local variable; loading starts each time the activity is
        // created.
        InterstitialAdManager interstitialAdManager = new InterstitialAdManager(context);
        interstitialAdManager.loadInterstitial();
        final CardView cardView = findViewById(R.id.cardview_country);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppData.appLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openMenu(true);

            }
        });
        final int permissionCheck;
        // The runtime check applies only from API 23 on; on older versions the permission is
        // granted at install time. The request uses code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }

        globalTab = findViewById(R.id.click1);
        indiaTab = findViewById(R.id.click2);

        // An entry that is not a resource reference gives id 0 and leaves a null icon in its slot.
        // iconArray must not be read after recycle().
        final TypedArray iconArray = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        // Sized by the resource array itself, so it may hold more or fewer than the six entries
        // the drawer uses.
        final Drawable[] icons = new Drawable[iconArray.length()];
        for (int i = 0; i < iconArray.length(); i++) {
            int id = iconArray.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        iconArray.recycle();
        screenIcons = icons;

        // Load menu from resource
        screenTitles = getResources().getStringArray(R.array.ld_activityScreenTitles);
        // Exactly six items are built, so both resource arrays must have at least six entries or
        // createDrawerItem throws ArrayIndexOutOfBoundsException.
        @SuppressWarnings("deprecation") DrawerItem drawerItems[] = new DrawerItem[6];
        drawerItems[0] = createDrawerItem(0);
        // Marks the first entry as the current screen when the drawer first opens.
        drawerItems[0].selected = true;
        drawerItems[1] = createDrawerItem(1);
        drawerItems[2] = createDrawerItem(2);
        drawerItems[3] = createDrawerItem(3);
        drawerItems[4] = createDrawerItem(4);
        drawerItems[5] = createDrawerItem(5);

        // Arrays.asList is fixed-size and backed by drawerItems, so the adapter's list cannot grow
        // or shrink.
        List<DrawerItem> drawerItemList = Arrays.asList(drawerItems);
        // Create drawer menu adapter
        DrawerMenuAdapter listAdapter = new DrawerMenuAdapter(drawerItemList);
        // Clicks on drawer rows come back to onItemClick below.
        listAdapter.onItemClickListener = this;
        final RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);

        drawer = findViewById(R.id.drawerlayout);
        drawer.setTouchMode(1);

        final TabLayout tabLayout = findViewById(R.id.tabs);

        globalPager = findViewById(R.id.viewpager_global);
        indiaPager = findViewById(R.id.viewpager_india);
        globalPager.setVisibility(View.VISIBLE);
        indiaPager.setVisibility(View.GONE);

        // The page count comes from the tabs declared in the layout, while getItem builds
        // fragments only for positions 0 and 1.
        final GlobalPagerAdapter globalAdapter = new GlobalPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        globalPager.setAdapter(globalAdapter);
        globalPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Swiping this pager moves the TabLayout's selected tab to match.
        globalPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Moving to page 1 and back to 0 makes the pager report a selection of position 0; calling
        // setCurrentItem(0) alone on a pager already at 0 reports nothing, so the tab strip would
        // not be synced.
        globalPager.setCurrentItem(1);
        globalPager.setCurrentItem(0);

        final IndiaPagerAdapter indiaAdapter = new IndiaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        indiaPager.setAdapter(indiaAdapter);
        indiaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Both pagers feed the same TabLayout, so whichever pager is visible keeps the tabs in
        // step with its swipes.
        indiaPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Moves the India pager to the chosen tab and tints the chosen icon red and the one left
        // grey.
        TabLayout.OnTabSelectedListener indiaTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                indiaPager.setCurrentItem(tab.getPosition());
                @SuppressWarnings("deprecation") int color = ContextCompat.getColor(getApplicationContext(), R.color.redcolor);
                // Every tab must carry an icon; a tab without one makes requireNonNull throw
                // NullPointerException.
                Objects.requireNonNull(tab.getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                @SuppressWarnings("deprecation") int color = ContextCompat.getColor(getApplicationContext(), R.color.unselect);
                Objects.requireNonNull(tab.getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Registered before the next two calls, so the tab selections they cause also tint the
        // icons.
        tabLayout.addOnTabSelectedListener(indiaTabListener);
        indiaPager.setCurrentItem(1);
        indiaPager.setCurrentItem(0);

        // Moves both pagers to the chosen position, so switching region with the buttons below
        // keeps the same tab open.
        TabLayout.OnTabSelectedListener pagersTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                globalPager.setCurrentItem(tab.getPosition());
                indiaPager.setCurrentItem(tab.getPosition());
                @SuppressWarnings("deprecation") int color = ContextCompat.getColor(getApplicationContext(), R.color.redcolor);
                Objects.requireNonNull(tab.getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                @SuppressWarnings("deprecation") int color = ContextCompat.getColor(getApplicationContext(), R.color.unselect);
                Objects.requireNonNull(tab.getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(pagersTabListener);

        ApiInterface dialogueService = RetrofitClient.getClient().create(ApiInterface.class);
        // Decoded with the same flags as the custom ads path above; the activity is handed to the
        // callback.
        dialogueService.MyDialogue(new String(Base64.decode(AppData.mydialogue(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)))
                .enqueue(new MyDialogueCallback(this));

        globalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only visibility and button backgrounds change; both pagers keep their fragments
                // and current page.
                isIndia = false;
                globalTab.setBackgroundResource(R.drawable.click_round);
                indiaTab.setBackgroundResource(R.drawable.click_round_light);
                globalPager.setVisibility(View.VISIBLE);
                indiaPager.setVisibility(View.GONE);
            }
        });
        indiaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIndia = true;
                indiaTab.setBackgroundResource(R.drawable.click_round);
                globalTab.setBackgroundResource(R.drawable.click_round_light);
                globalPager.setVisibility(View.GONE);
                indiaPager.setVisibility(View.VISIBLE);
            }
        });
        FeedbackDialog.Builder builder = new FeedbackDialog.Builder(this);
        builder.starSize = 3.0f;
        builder.starCount = 3;
        builder.icon = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_launcher_round);
        builder.question = "How was your experience with us?";
        // The color fields hold resource ids, not resolved color values.
        builder.titleColor = R.color.black;

        builder.laterText = "Not Now";
        builder.neverText = "Never";
        builder.textColor = R.color.textcolor;
        builder.hintColor = R.color.grey_500;
        builder.feedbackTitle = "Submit Feedback";
        builder.feedbackHint = "Tell us where we can improve";
        builder.submitText = "Submit";
        builder.cancelText = "Cancel";
        builder.buttonColor = R.color.colorPrimary;
        builder.buttonTextColor = R.color.textcolor;
        builder.storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        builder.listener = new FeedbackDialog.Builder.Listener() {
        };
        // show() is called every time onCreate runs, including after the retry below restarts the
        // activity.
        FeedbackDialog dialog = new FeedbackDialog(this, builder);
        dialog.show();
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected = false, mobileConnected = false;

        // Only networks whose type name is WIFI or MOBILE count, so a device connected solely
        // through another type, such as Ethernet, is treated as offline.
        for (NetworkInfo networkInfo : connectivity.getAllNetworkInfo()) {

            if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
                wifiConnected = true;
            }
            if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
                mobileConnected = true;
            }
        }

        boolean isConnected = wifiConnected || mobileConnected;
        if (!isConnected) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("No Internet Connection");
            alert.setMessage("Please check your internet connection");
            alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishing and starting a fresh instance reruns onCreate, including this
                    // connectivity check.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            });
            alert.create().show();
        }
    }

    @Override
    public void onItemClick(int position) {
        // The entries follow R.array.ld_activityScreenTitles: Home, Favourite, Download, Settings,
        // Privacy Policy, Share. Favourite and Download open the visible region's screen, as the
        // options menu does; Home only closes the drawer, which every choice does.
        switch (position) {
            case 1:
                startActivity(new Intent(getApplicationContext(), isIndia ? Favorite_Activity_India.class : Favorite_Activity_Global.class));
                break;
            case 2:
                startActivity(new Intent(getApplicationContext(), isIndia ? Download_Activity_India.class : Download_Activity_Global.class));
                break;
            case 3:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case 4:
                startActivity(new Intent(getApplicationContext(), PrivacyPolicy.class));
                break;
            case 5:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, AppData.appLabel);
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
                break;
        }
        drawer.closeMenu(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain the favorite and downloadicon ids handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any id other than these two falls through to the default handling at the end.
        switch (id) {
            case R.id.favorite:
                if (isIndia) {
                    startActivity(new Intent(getApplicationContext(), Favorite_Activity_India.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), Favorite_Activity_Global.class));
                }
                return true;
            case R.id.downloadicon:
                if (isIndia) {
                    startActivity(new Intent(getApplicationContext(), Download_Activity_India.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), Download_Activity_Global.class));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the two global pages; FragmentPagerAdapter keeps each created fragment in the
     * manager, so getItem runs only when no fragment exists yet for a position.
     */
    public static class GlobalPagerAdapter extends FragmentPagerAdapter {

        public final int pageCount;

        public GlobalPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VideoListFragment();
                case 1:
                    return new VideoFragment();
            }
            // Any position above 1 yields null, so pageCount must not exceed 2.
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Supplies the two India pages in the same way as GlobalPagerAdapter, with the same page count
     * taken from the tabs.
     */
    public static class IndiaPagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public IndiaPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new VideoListFragment2();
                case 1:
                    return new PopularVideoFragment();
            }
            // As with the global adapter, positions above 1 yield null, so the tab count must stay
            // at two or fewer.
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}

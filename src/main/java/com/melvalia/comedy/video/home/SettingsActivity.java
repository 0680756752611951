/*
 * Runs the settings screen, which keeps two on/off choices, auto-play and notifications, in a
 * private SharedPreferences file, shows the app version and clears the cache directory on request.
 * Each switch is set from its saved value, defaulting to true, before its listener is attached.
 * Each listener then writes the new value with apply(). The notification switch also turns
 * OneSignal push delivery on or off. deleteRecursively is a static helper that removes a file or a
 * whole directory tree depth-first.
 */
package com.melvalia.comedy.video.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.melvalia.comedy.video.R;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.Objects;

import ads.BannerAdManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Passing 0 as getPackageInfo flags asks for basic package information only.
     */
    public static final int DEFAULT_FLAGS = 0;
    public SharedPreferences preferences;
    public SwitchCompat playSwitch, notificationSwitch;
    /**
     * Deletes children before their parent and stops at the first failure; it returns false for
     * null, for a path that is neither file nor directory, and when any exception is caught. For a
     * directory holding a.txt and sub/b.txt, the order is a.txt, b.txt, sub, then the directory
     * itself.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file != null && file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(file, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                // A directory can only be deleted once empty, which is why every child is removed
                // first.
                return file.delete();
            } else if (file != null && file.isFile()) {
                return file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        playSwitch = findViewById(R.id.switchButton);
        notificationSwitch = findViewById(R.id.switchButton_notification);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        BannerAdManager bannerAdManager = new BannerAdManager(this, getApplicationContext(), findViewById(R.id.banner_ads), findViewById(R.id.banner_custom), findViewById(R.id.banner_admob), findViewById(R.id.banner_fb), findViewById(R.id.adView_banner_applovin), findViewById(R.id.banner_unity));
        bannerAdManager.loadBanner();
        try {
            // If the package lookup fails, the exception is only printed and the version text
            // stays as the layout defines it.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplication().getPackageName(), DEFAULT_FLAGS);
            String versionName = packageInfo.versionName;
            final TextView versionText = findViewById(R.id.version);
            versionText.setText("Version: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both keys read here, "play" and "notification", default to true when absent.
        preferences = getApplicationContext().getSharedPreferences("com.melvalia.comedy.video", Context.MODE_PRIVATE);
        boolean autoPlay = preferences.getBoolean("play", true);
        // Restored before the listener is attached, so setting the saved state does not write it
        // back.
        if (autoPlay) {
            playSwitch.setChecked(true);
        } else {
            playSwitch.setChecked(false);
        }
        final RelativeLayout clearCacheRow = findViewById(R.id.catchclear);
        clearCacheRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                try {
                    File dir = context.getCacheDir();
                    // The cache directory itself is deleted too, so the toast appears only when
                    // every entry and the directory are gone; a partial failure shows nothing.
                    if (deleteRecursively(dir)) {
                        Toast.makeText(context, "Successfully Catch Clear", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        playSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting a switch to the state it already has does not fire this listener again,
                // so these calls cannot loop.
                if (playSwitch.isChecked()) {
                    playSwitch.setChecked(true);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("play", true);
                    editor.apply();
                } else {
                    playSwitch.setChecked(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("play", false);
                    editor.apply();
                }
            }
        });

        boolean notificationsOn = preferences.getBoolean("notification", true);
        if (notificationsOn) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notificationSwitch.isChecked()) {
                    notificationSwitch.setChecked(true);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("notification", true);
                    editor.apply();
                    // The push flag is the inverse of the switch: checked enables delivery,
                    // unchecked disables it.
                    OneSignal.disablePush(false);

                } else {
                    notificationSwitch.setChecked(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("notification", false);
                    editor.apply();
                    OneSignal.disablePush(true);
                }
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back and is reported as handled.
        onBackPressed();
        return true;
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

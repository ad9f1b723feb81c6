/*
 * Finds the other apps that have usage records from the last 24 hours, stops their background
 * processes and shows how many there were. It then stores the current time as the last
 * optimization, which SettingsStore keeps for the other screens. The usage query needs usage
 * access, which UsageDialog asks for.
 */
package com.fast.charge.pro.activity;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fast.charge.pro.base.ColorBarActivity;
import com.smart.fast.charger.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.SettingsStore;

/**
 * 清理页面: stops the background processes of the other apps used in the last day.
 */
public class CleanActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        // Only picks which state text is shown; false when the starting intent has no such extra.
        boolean isPlugged = getIntent().getBooleanExtra("isPlugged", false);

        // 最近一天用过的其他应用
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // The window runs from 24 hours before now up to now.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        // A set, so a package listed in several daily records is stopped and counted once.
        Set<String> packages = new HashSet<>();
        for (UsageStats usageStats : stats) {
            // This app's own package is skipped, so it never stops itself; with one other app
            // recorded the count is 1.
            if (!usageStats.getPackageName().equals(getPackageName())) {
                packages.add(usageStats.getPackageName());
            }
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (String packageName : packages) {
            activityManager.killBackgroundProcesses(packageName);
        }

        ((TextView) findViewById(R.id.count)).setText(getString(R.string.clean_count, packages.size()));
        ((TextView) findViewById(R.id.state)).setText(isPlugged ? R.string.dv : R.string.ez);
        // 记录优化时间, 主页提示随之改变
        SettingsStore.getInstance().setLastOptimizeTime(now);
    }
}

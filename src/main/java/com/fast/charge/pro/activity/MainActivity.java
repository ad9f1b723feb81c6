/*
 * Main screen of a battery app that switches between a charging and an unplugged layout based on
 * battery broadcasts. onCreate binds views and listeners, registers BatteryReceiver and loads ads.
 * Each ACTION_BATTERY_CHANGED delivery recomputes the percentage, a remaining-time estimate, the
 * stage icons and a rotating ring animation, and records isPlugged for the clean screen. onResume
 * and onPause start and stop a pulse animation. The drawer menu offers sharing, rating, feedback,
 * terms and an update check against a remote version number. A usage confirmation dialog, once
 * confirmed through UsageMonitor.Listener, relaunches this screen.
 */
package com.fast.charge.pro.activity;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.charge.pro.MyApp;
import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charge.pro.bean.VersionBean;
import com.google.gson.Gson;
import com.smart.fast.charger.R;

import common.AdManager;
import common.AppContext;
import common.BackgroundFactory;
import common.BatteryUtils;
import common.ChargeConfig;
import common.GiftAdManager;
import common.HttpHelper;
import common.LogUtil;
import common.ScreenUtils;
import common.SettingsStore;
import common.ThreadPool;
import common.UpdateDialog;
import common.UsageDialog;
import common.UsageMonitor;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主页面
 */
public class MainActivity extends ColorBarActivity implements UsageMonitor.Listener {

    //顶部布局
    private RelativeLayout headerLayout;
    //主页下的电池图标
    private ImageView batteryIcon;
    //未充电的布局
    private RelativeLayout unpluggedLayout;
    //充电中的布局
    private RelativeLayout pluggedLayout;
    //充电时候的变幻图标
    private ImageView pulseIcon;
    //充电或是未充电的文字
    private TextView statusText;
    //越过充到80/100的阶段集合
    private ImageView iconStage1, iconStage2, iconStage3, iconStage4, iconStage5;
    /**
     * Shown in the unplugged layout; its text depends on how long ago SettingsStore last recorded
     * an optimization.
     */
    private TextView statusTimeText;
    //百分比
    private TextView percentText;
    //时间
    private TextView pluggedHoursText, pluggedMinutesText;
    /**
     * Estimated remaining usage time while unplugged, split into hours and minutes by
     * BatteryReceiver.
     */
    private TextView hoursText, minutesText;
    /**
     * One ring per charging stage; BatteryReceiver keeps at most one visible and rotates it with
     * the matching ring animator.
     */
    private ImageView ringIcon1, ringIcon2, ringIcon3;
    //底部模块
    private RelativeLayout bottomLayout;
    //电池信息
    private LinearLayout batteryInfoLayout;
    //省电设置
    private LinearLayout powerSettingLayout;
    //快充
    private LinearLayout fastChargeLayout;
    //侧滑布局
    private DrawerLayout drawerLayout;
    /**
     * Its touch listener returns true, so it consumes every touch that reaches it.
     */
    private LinearLayout blockTouchLayout;
    //侧滑布局中的 布局们
    private LinearLayout advanceSettingLayout, shareLayout, feedbackLayout, rateLayout, updateLayout, termsLayout;

    //动画
    private ValueAnimator pulseAnimator;
    /**
     * Rebuilt by BatteryReceiver on each charging broadcast, and ended in onDestroy because they
     * repeat without limit.
     */
    private ValueAnimator ringAnimator1, ringAnimator2, ringAnimator3;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
     */
    private BatteryReceiver batteryReceiver;

    //是否充电
    private boolean isPlugged;
    /**
     * Last split of the estimate, charge time left while plugged and usage time left otherwise.
     */
    private int remainHours, remainMinutes;
    /**
     * Toggles the left drawer open or closed.
     */
    private LinearLayout menuButton;
    /**
     * Opens CleanActivity and passes it the current isPlugged value.
     */
    private RelativeLayout cleanLayout;
    //礼物动画
    private GifImageView giftGif;

    /**
     * Filled in handleServerVersion; stays 0 if the package lookup fails, so any positive server
     * version then looks newer.
     */
    private int appVersionCode;


    /**
     * Views must be bound before listeners and the receiver are attached. ACTION_BATTERY_CHANGED
     * is a sticky broadcast, so registration can deliver the current state to onReceive at once,
     * and onReceive writes to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.logEvent("home_page_show", null, null);
        setContentView(R.layout.a8);
        initViews();
        initListeners();
        registerBatteryReceiver();
        loadAds();

    }

    /**
     * Requests two ad placements up front: the home entrance ad sized to the full screen width by
     * 250, and the back ad at its default size. No callback is passed for either request.
     */
    private void loadAds() {
        // 首页入口广告
        AdManager.getInstance(this).load(this, new AdManager.AdRequest.Builder(this, "home_entrance").setSize(ScreenUtils.getScreenWidth(), 250).build(), null);
        // 后退广告
        AdManager.getInstance(this).load(this, new AdManager.AdRequest.Builder(this, "back_int").build(), null);
    }

    /**
     * Runs on every return to the screen. The pulse started here is stopped in onPause, so it only
     * animates while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 启动电池图标脉冲动画
        startPulseAnimation();
        // 根据充电状态更新电池图标
        if (BatteryUtils.isCharging()) {
            // Mode values 2, 3 and 5 each pick their own icon, and any other mode falls back to
            // hf. When the device is not charging, the icon is left as BatteryReceiver last set
            // it.
            int chargeMode = SettingsStore.getInstance().getChargeMode();
            if (chargeMode == 2) {
                batteryIcon.setImageResource(R.drawable.jc);
            } else if (chargeMode == 3) {
                batteryIcon.setImageResource(R.drawable.je);
            } else if (chargeMode == 5) {
                batteryIcon.setImageResource(R.drawable.jg);
            } else {
                batteryIcon.setImageResource(R.drawable.hf);
            }
        }
        // Preloads the gift ad so a tap on giftGif has something to show.
        GiftAdManager.getInstance().preload("gift_ad");
        // 需要时显示使用确认对话框
        if (UsageDialog.shouldShow()) {
            // The listener is set before start so a confirmation reaches onUsageConfirmed.
            UsageMonitor.getInstance(AppContext.get()).setListener(this);
            UsageMonitor.getInstance(AppContext.get()).start();
            new UsageDialog(this).show();
        }
    }

    @Override
    protected void onPause() {
        // Only the pulse stops here. The ring animators keep their state until the next broadcast
        // or onDestroy.
        super.onPause();
        // 停止动画
        stopPulseAnimation();
    }

    @Override
    protected void onDestroy() {
        // The receiver is dropped first so no broadcast can start a new ring animator while the
        // old ones are being ended.
        super.onDestroy();
        unregisterBatteryReceiver();
        // 结束环形动画
        if (ringAnimator1 != null && ringAnimator1.isRunning()) {
            ringAnimator1.end();
        }
        if (ringAnimator2 != null && ringAnimator2.isRunning()) {
            ringAnimator2.end();
        }
        if (ringAnimator3 != null && ringAnimator3.isRunning()) {
            ringAnimator3.end();
        }
    }

    //初始化控件
    private void initViews() {
        // Binds every view field, sets the generated header and bottom backgrounds, and wires the
        // gift click. initListeners depends on these fields being non-null.
        headerLayout = findViewById(R.id.d6);
        cleanLayout = findViewById(R.id.f9);
        // 设置顶部背景
        headerLayout.setBackgroundDrawable(BackgroundFactory.createHeaderBackground());
        menuButton = findViewById(R.id.f7);
        // 抽屉布局

        drawerLayout = findViewById(R.id.f6);
        // The drawer's top margin equals the status bar height, so the drawer opens below the
        // status bar instead of under it.
        RelativeLayout.LayoutParams drawerParams = (RelativeLayout.LayoutParams) drawerLayout.getLayoutParams();
        drawerParams.topMargin = ScreenUtils.getStatusBarHeight();
        drawerLayout.setLayoutParams(drawerParams);

        // 电池图标
        batteryIcon = findViewById(R.id.f_);
        statusText = findViewById(R.id.fa);
        pulseIcon = findViewById(R.id.fb);
        percentText = findViewById(R.id.fe);
        hoursText = findViewById(R.id.ff);
        minutesText = findViewById(R.id.fg);

        // 阻止触摸布局
        blockTouchLayout = findViewById(R.id.g0);
        bottomLayout = findViewById(R.id.g1);
        // 设置底部背景
        bottomLayout.setBackgroundDrawable(BackgroundFactory.createBottomBackground());
        advanceSettingLayout = findViewById(R.id.g3);
        shareLayout = findViewById(R.id.g4);
        feedbackLayout = findViewById(R.id.g5);
        rateLayout = findViewById(R.id.g6);
        updateLayout = findViewById(R.id.g9);
        termsLayout = findViewById(R.id.g_);
        // 绑定主页控件
        batteryInfoLayout = findViewById(R.id.fx);
        powerSettingLayout = findViewById(R.id.fy);
        fastChargeLayout = findViewById(R.id.fz);
        // 绑定未充电状态的组件
        unpluggedLayout = findViewById(R.id.fc);
        // 绑定充电状态的组件
        pluggedLayout = findViewById(R.id.fh);
        pluggedHoursText = findViewById(R.id.fj);
        pluggedMinutesText = findViewById(R.id.fk);
        iconStage1 = findViewById(R.id.fm);
        iconStage2 = findViewById(R.id.fo);
        iconStage3 = findViewById(R.id.fp);
        iconStage4 = findViewById(R.id.fr);
        iconStage5 = findViewById(R.id.fs);
        statusTimeText = findViewById(R.id.fd);

        ringIcon1 = findViewById(R.id.fn);
        ringIcon2 = findViewById(R.id.fq);
        ringIcon3 = findViewById(R.id.ft);

        giftGif = findViewById(R.id.f8);
        giftGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is built by prefixing "#" to a string resource. Color.parseColor
                // throws IllegalArgumentException if that text is not a valid color.
                GiftAdManager.getInstance().show("gift_ad", Color.parseColor("#" + getString(R.string.e0)), 2000L);
            }
        });
    }

    //初始化监听
    private void initListeners() {
        // isPlugged reflects the most recent broadcast handled by BatteryReceiver, so the clean
        // screen gets the charging state as last seen here.
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_button_click", null, null);
                Intent intent = new Intent(MainActivity.this, CleanActivity.class);
                intent.putExtra("isPlugged", isPlugged);
                startActivity(intent);
            }
        });
        // 主页电池信息点击
        batteryInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_info_click", null, null);
                startActivity(new Intent(MainActivity.this, BatteryInformationActivity.class));
            }
        });

        // 主页省电设置点击
        powerSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.logEvent("home_power_click", null, null);
                startActivity(new Intent(MainActivity.this, PowerSettingActivity.class));
            }
        });

        // 主页快充点击
        fastChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged with a status value of 0 before the fast charge mode screen opens.
                MyApp.logEvent("mode_button_click", "status", 0L);
                startActivity(new Intent(MainActivity.this, FastChargeModeActivity.class));
            }
        });

        // 菜单按钮点击
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: an open left drawer is closed, otherwise it is opened.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // 阻止触摸事件
        blockTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled, so views beneath this layout do not
                // receive it.
                return true;
            }
        });
        // 高级设置点击
        advanceSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AdvanceSettingActivity.class));
            }
        });
        // 分享应用
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        // 反馈界面
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
            }
        });

        // 去评分
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        // 更新
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        // 条约界面
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TermsActivity.class));
            }
        });
    }

    /**
     * 分享
     */
    private void shareApp() {
        // Sends a plain-text ACTION_SEND through a chooser. The message names the app twice from
        // the same string resource and ends with the store page for this package.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Checkout " + getResources().getString(R.string.as) +
                ", the free app for save your battery with " + getResources().getString(R.string.as)
                + ". https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "share " + getResources().getString(R.string.as)));
    }

    /**
     * 去应用市场评分
     */
    private void rateApp() {
        // Tries the market: scheme first. If no activity can handle it, falls back to the web
        // store page for the same package id.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // 如果 Google Play 应用不可用，则跳转到浏览器
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The HTTP request is started from a ThreadPool task so it does not run inside the click
        // handler. The query sends the package name with a fixed channel value.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.getInstance().get("http://update-server.example/apps/update?chl=GP&pack=" + getPackageName(), new HttpHelper.Callback() {
                    @Override
                    public void onResult(int code, String body) {
                        // A code of 0 or an empty body is treated as failure, and the same
                        // check-failed message is shown as for a bad response.
                        if (code == 0 || TextUtils.isEmpty(body)) {
                            Snackbar.make(getRootLayout(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            LogUtil.debug(body + "version");
                            // 解析JSON响应
                            VersionBean versionBean = new Gson().fromJson(body, VersionBean.class);
                            // 检查响应码
                            if (versionBean.ret != 200) {
                                LogUtil.debug("versionret:" + versionBean.ret);
                                // Same failure text as the other branches, but with the snackbar
                                // text made white and centered.
                                Snackbar snackbar = Snackbar.make(getRootLayout(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT);
                                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.WHITE);
                                textView.setGravity(Gravity.CENTER);
                                snackbar.show();
                                return;
                            }
                            // 解析版本号
                            LogUtil.debug("version", "bean.msg:" + versionBean.msg);
                            handleServerVersion(versionBean.msg);
                        } catch (Exception e) {
                            // 解析失败时提示检查失败
                            Snackbar.make(getRootLayout(), getResources().getString(R.string.eq), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Compares the installed versionCode with the server value. Equal or higher means up to date;
     * for example, installed 12 and server 12 shows the up-to-date message. A lower installed
     * value opens UpdateDialog, so installed 12 and server 13 offers an update whose confirm
     * button opens the store page through rateApp.
     */
    private void handleServerVersion(final int serverVersion) {
        // 读取本地应用的版本号 versionCode
        try {
            // 获取当前应用的版本号
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;  // 直接赋值给成员变量
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtil.debug("version", "versionCode:" + appVersionCode);
        LogUtil.debug("version", "serverVersion:" + serverVersion);

        // 比较版本号
        if (appVersionCode >= serverVersion) {
            // 当前是最新版本
            LogUtil.debug("version", "versionCode1:" + appVersionCode);
            LogUtil.debug("version", "serverVersion1:" + serverVersion);
            Snackbar snackbar = Snackbar.make(getRootLayout(), getResources().getString(R.string.hw), Snackbar.LENGTH_SHORT);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        } else {
            LogUtil.debug("version", "versionCode2:" + appVersionCode);
            LogUtil.debug("version", "serverVersion2:" + serverVersion);
            // 显示更新对话框
            final UpdateDialog dialog = new UpdateDialog(this);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    rateApp();
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The window is sized to 306 by 176 dp before show, so the dialog appears at that
            // fixed size.
            dialog.getWindow().setLayout(ScreenUtils.dp2px(306.0F), ScreenUtils.dp2px(176.0F));
            dialog.show();
        }
    }


    // 注册电池广播
    private void registerBatteryReceiver() {
        // Any failure is only logged. The activity then gets no battery updates, and
        // batteryReceiver may still be set.
        try {
            LogUtil.info("  注册电量变化广播 ");
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
            LogUtil.info("  注册电量变化广播 失败了 " + e.getMessage());
        }
    }

    // 取消注册电池广播
    private void unregisterBatteryReceiver() {
        try {
            LogUtil.info("  取消电量广播 ");
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example after a failed registration. That case is caught and logged
            // here.
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            LogUtil.info("  取消电量广播 失败了" + e.getMessage());

        }
    }

    // 启动脉冲动画
    private void startPulseAnimation() {
        // 停止旧的动画
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            // A running pulse is ended first so two animators never drive pulseIcon at once.
            stopPulseAnimation();
        }

        // 创建一个新的ValueAnimator
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.2f).setDuration(1000);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                pulseIcon.setScaleX(scale);
                pulseIcon.setScaleY(scale);
            }
        });
        // 设置插值器和重复模式
        pulseAnimator.setInterpolator(new DecelerateInterpolator());
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置为无限次
        pulseAnimator.start();
    }

    /**
     * Clearing the field makes a second call a no-op and lets startPulseAnimation build a new
     * animator.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.end();  // 立即停止动画
            pulseAnimator = null;  // 释放资源
        }
    }

    /**
     * Posts to the main looper so the monitor teardown and the activity launch run on the UI
     * thread whatever thread calls this.
     */
    @Override
    public void onUsageConfirmed(int mode) {
        // 创建一个Handler来处理UI任务
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MyApp.logEvent("usage_confirm", "status", 0L);
                try {
                    // stop is called before release. A failure in either is logged and the
                    // relaunch still happens.
                    UsageMonitor.getInstance(AppContext.get()).stop();
                    UsageMonitor.getInstance(AppContext.get()).release();
                } catch (Exception e) {
                    LogUtil.error(e);
                }

                // 主页重新启动
                Intent intent = new Intent(AppContext.get(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above MainActivity in the task,
                // so the home screen comes back on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    // 电池电量变化广播接收器
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.info("dev 电量变化广播来了");
            // 获取当前电量百分比
            Bundle bundle = intent.getExtras();
            int currentLevel = bundle.getInt("level"); // 获得当前电量
            int total = bundle.getInt("scale"); // 获得总电量
            // Level is divided by scale as a float and then truncated. For example, level 57 with
            // scale 100 gives 57, and level 3 with scale 4 gives 75.
            int percent = (int) ((currentLevel / (float) total) * 100);

            // 如果当前已经处于充电状态，显示充电中的界面
            if (BatteryUtils.isCharging()) {
                // Set before the UI updates so CleanActivity receives the charging state on the
                // next click.
                isPlugged = true; // 记录当前是否充电

                // Unlike onResume, there is no fallback here: a mode other than 2, 3 or 5 leaves
                // the icon unchanged.
                int chargeMode = SettingsStore.getInstance().getChargeMode();
                if (chargeMode == 2) {
                    batteryIcon.setImageResource(R.drawable.jc);
                } else if (chargeMode == 3) {
                    batteryIcon.setImageResource(R.drawable.je);
                } else if (chargeMode == 5) {
                    batteryIcon.setImageResource(R.drawable.jg);
                }
                // 更新UI为充电中
                statusText.setText(getString(R.string.dv));
                unpluggedLayout.setVisibility(View.GONE); // 隐藏未充电界面
                pluggedLayout.setVisibility(View.VISIBLE); // 显示充电界面

                // 计算剩余充满时间(单位为分钟)
                int totalMinutes = (int) ((100 - percent) * ChargeConfig.chargeMinutesPerPercent);
                // 设置小时和分钟
                if (totalMinutes < 60) {
                    pluggedHoursText.setText("00");
                    if (totalMinutes < 10) {
                        pluggedMinutesText.setText("0" + totalMinutes);
                    } else {
                        pluggedMinutesText.setText("" + totalMinutes);
                    }
                    remainHours = 0;
                    remainMinutes = totalMinutes;
                } else {
                    // For example, 82 minutes gives hours 1 and minutes 22, shown as "01" and
                    // "22". Hours are always prefixed with "0", so 12 hours shows "012".
                    int hours = totalMinutes / 60;
                    int minutes = totalMinutes % 60;
                    pluggedHoursText.setText("0" + hours);
                    if (minutes < 10) {
                        pluggedMinutesText.setText("0" + minutes);
                    } else {
                        pluggedMinutesText.setText("" + minutes);
                    }
                    remainHours = hours;
                    remainMinutes = minutes;
                }
                // 更新充电阶段图标与动画
                if (percent < 80) {
                    // 阶段1: 0-80%
                    iconStage1.setImageResource(R.drawable.j6);
                    iconStage2.setImageResource(R.drawable.in);
                    iconStage3.setImageResource(R.drawable.j5);
                    iconStage4.setImageResource(R.drawable.io);
                    iconStage5.setImageResource(R.drawable.j8);

                    // 设置环形动画
                    ringIcon1.setVisibility(View.VISIBLE);
                    ringIcon2.setVisibility(View.GONE);
                    ringIcon3.setVisibility(View.GONE);

                    // 启动环形动画
                    if (ringAnimator1 != null && ringAnimator1.isRunning()) {
                        ringAnimator1.end();
                    }
                    if (ringAnimator2 != null && ringAnimator2.isRunning()) {
                        ringAnimator2.end();
                    }
                    if (ringAnimator3 != null && ringAnimator3.isRunning()) {
                        ringAnimator3.end();
                    }
                    // An integer rotation from 0 to 360 over 1000 ms with a linear interpolator,
                    // repeated without limit, gives one steady turn per second.
                    ringAnimator1 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    ringAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ringIcon1.setRotation((int) animation.getAnimatedValue());
                        }
                    });
                    ringAnimator1.setInterpolator(new LinearInterpolator());
                    ringAnimator1.setRepeatCount(ValueAnimator.INFINITE);
                    ringAnimator1.start();

                } else if (percent < 99) {
                    // 阶段2: 80-99%
                    iconStage1.setImageResource(R.drawable.j6);
                    iconStage2.setImageResource(R.drawable.in);
                    iconStage3.setImageResource(R.drawable.j4);
                    iconStage4.setImageResource(R.drawable.in);
                    iconStage5.setImageResource(R.drawable.j8);

                    ringIcon1.setVisibility(View.GONE);
                    ringIcon2.setVisibility(View.VISIBLE);
                    ringIcon3.setVisibility(View.GONE);

                    if (ringAnimator1 != null && ringAnimator1.isRunning()) {
                        ringAnimator1.end();
                    }
                    if (ringAnimator2 != null && ringAnimator2.isRunning()) {
                        ringAnimator2.end();
                    }
                    if (ringAnimator3 != null && ringAnimator3.isRunning()) {
                        ringAnimator3.end();
                    }
                    // Same one-turn-per-second rotation as the first stage, applied to ringIcon2.
                    ringAnimator2 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    ringAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ringIcon2.setRotation((int) animation.getAnimatedValue());
                        }
                    });
                    ringAnimator2.setInterpolator(new LinearInterpolator());
                    ringAnimator2.setRepeatCount(ValueAnimator.INFINITE);
                    ringAnimator2.start();

                } else {
                    // 阶段3: 99-100%
                    iconStage1.setImageResource(R.drawable.j6);
                    iconStage2.setImageResource(R.drawable.in);
                    iconStage3.setImageResource(R.drawable.j4);
                    iconStage4.setImageResource(R.drawable.in);
                    iconStage5.setImageResource(R.drawable.j7);

                    ringIcon1.setVisibility(View.GONE);
                    ringIcon2.setVisibility(View.GONE);
                    ringIcon3.setVisibility(View.VISIBLE);

                    if (ringAnimator1 != null && ringAnimator1.isRunning()) {
                        ringAnimator1.end();
                    }
                    if (ringAnimator2 != null && ringAnimator2.isRunning()) {
                        ringAnimator2.end();
                    }
                    if (ringAnimator3 != null && ringAnimator3.isRunning()) {
                        ringAnimator3.end();
                    }
                    // Same rotation again, applied to ringIcon3 for the final stage.
                    ringAnimator3 = ValueAnimator.ofInt(0, 360).setDuration(1000);
                    ringAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ringIcon3.setRotation((int) animation.getAnimatedValue());
                        }
                    });
                    ringAnimator3.setInterpolator(new LinearInterpolator());
                    ringAnimator3.setRepeatCount(ValueAnimator.INFINITE);
                    ringAnimator3.start();
                }
            } else {
                // 未充电状态
                ringIcon1.setVisibility(View.GONE);
                ringIcon2.setVisibility(View.GONE);
                ringIcon3.setVisibility(View.GONE);

                if (ringAnimator1 != null && ringAnimator1.isRunning()) {
                    ringAnimator1.end();
                }
                if (ringAnimator2 != null && ringAnimator2.isRunning()) {
                    ringAnimator2.end();
                }
                if (ringAnimator3 != null && ringAnimator3.isRunning()) {
                    ringAnimator3.end();
                }
                // 根据电池电量设置未充电图标
                if (percent <= 25) {
                    batteryIcon.setImageResource(R.drawable.gc);
                } else if (percent <= 50) {
                    batteryIcon.setImageResource(R.drawable.ga);
                } else if (percent <= 75) {
                    batteryIcon.setImageResource(R.drawable.gb);
                } else {
                    batteryIcon.setImageResource(R.drawable.g_);
                }

                // 更新UI为未充电状态
                unpluggedLayout.setVisibility(View.VISIBLE);
                pluggedLayout.setVisibility(View.GONE);

                statusText.setText(getString(R.string.ez));
                percentText.setText("" + percent);

                // 根据距离上次记录的时间是否超过5分钟显示不同文字
                if (System.currentTimeMillis() - SettingsStore.getInstance().getLastOptimizeTime() > 300000L) {
                    statusTimeText.setText(getString(R.string.dr));
                } else {
                    statusTimeText.setText(getString(R.string.ds));
                }
                // 计算剩余可用时间(单位为分钟)
                int totalMinutes = (int) (percent * ChargeConfig.dischargeMinutesPerPercent);

                // Unlike the charging branch, these values are not zero-padded, so 5 minutes shows
                // "5".
                if (totalMinutes < 60) {
                    hoursText.setText("00");
                    minutesText.setText("" + totalMinutes);
                    remainHours = 0;
                    remainMinutes = totalMinutes;
                } else {
                    int hours = totalMinutes / 60;
                    int minutes = totalMinutes % 60;
                    hoursText.setText("" + hours);
                    minutesText.setText("" + minutes);
                    remainHours = hours;
                    remainMinutes = minutes;
                }
                // Cleared only after the unplugged UI is updated. CleanActivity launched from here
                // then receives false.
                isPlugged = false;
            }
        }
    }
}

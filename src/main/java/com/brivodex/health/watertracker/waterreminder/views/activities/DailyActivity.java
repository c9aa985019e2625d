/*
 * Runs the daily water-tracking screen. A pager shows one page per day, and its adapter's database
 * session also supplies the data access objects for drink sizes and logged drinks. The add button
 * logs the currently selected drink size against the visible day. The drawer and toolbar menu lay
 * progress, reminder and settings fragments over the pager without a back stack, so onResume,
 * onBackPressed and closeFragments find them again by their class-name tags.
 * updateSelectedWaterQuantity seeds the default drink sizes on first run and keeps the toolbar
 * shape in line with the selected size. Interstitial ads are requested on some navigation and back
 * presses and are shown by a later call only if loading has finished by then.
 */
package com.brivodex.health.watertracker.waterreminder.views.activities;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivodex.health.watertracker.waterreminder.R;
import com.brivodex.health.watertracker.waterreminder.helpers.AppConstants;
import com.brivodex.health.watertracker.waterreminder.helpers.ToastHelper;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentClosedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnFragmentOpenedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnInterstitialAdLoaded;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnUnitsChangedListener;
import com.brivodex.health.watertracker.waterreminder.interfaces.OnWaterSelectedListener;
import com.brivodex.health.watertracker.waterreminder.managers.ActivityControllerManager;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunk;
import com.brivodex.health.watertracker.waterreminder.models.WaterDrunkDao;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelection;
import com.brivodex.health.watertracker.waterreminder.models.WaterSelectionDao;
import com.brivodex.health.watertracker.waterreminder.utils.Utility;
import com.brivodex.health.watertracker.waterreminder.views.adapters.DailyActivityPagerAdapter;
import com.brivodex.health.watertracker.waterreminder.views.adapters.WaterSelectionAdapter;
import com.brivodex.health.watertracker.waterreminder.views.fragments.DailyActivityFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.ProgressFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.ReminderFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.SettingsFragment;
import com.brivodex.health.watertracker.waterreminder.views.fragments.UnitsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragments and the water-selection adapter call back into this activity through the callback
 * methods at the end of the class: hideAddButton, onWaterSelected, showInterstitialIfLoaded,
 * updateUnitsInData and setTrackChecked.
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, OnFragmentOpenedListener, OnWaterSelectedListener, OnInterstitialAdLoaded, OnUnitsChangedListener, OnFragmentClosedListener {
    private Toolbar toolbar;
    private ImageView shape;
    private ViewPager viewPager;
    private DailyActivityPagerAdapter dailyActivityPagerAdapter;
    /**
     * This is the clickable view that opens the drink-size popup and serves as the popup's anchor;
     * onClick declares a local variable with the same name for the selected row.
     */
    private View waterSelection;
    /**
     * Kept in a field so that onBackPressed can dismiss the popup. It is replaced each time the
     * popup is shown.
     */
    private PopupWindow popupWindow;
    private FloatingActionButton add;
    private NavigationView navigationView;
    private WaterSelectionDao waterSelectionDao;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private InterstitialAd interstitialAd;
    /**
     * Holds the adapter of the most recently shown popup; the adapter has its own popupWindow,
     * which onBackPressed also checks.
     */
    private WaterSelectionAdapter waterSelectionAdapter;
    /**
     * Stays null until onCreateOptionsMenu runs, and hideAddButton depends on it being set.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);

        // When a reminder notification opened the screen, its id travels as an extra and that
        // notification is cancelled. The -1 default is used only if the extra is not an int.
        if (getIntent().hasExtra(AppConstants.NOTIFICATION_ID)) {

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(getIntent().getIntExtra(AppConstants.NOTIFICATION_ID, -1));
        }

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {

            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }

        // The activity registers itself as current here and again in onResume, so it becomes
        // current once more after returning from another activity such as the profile screen.
        ActivityControllerManager.getInstance().setCurrentActivity(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        shape = (ImageView) findViewById(R.id.shape);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        waterSelection = findViewById(R.id.waterSelection);
        add = (FloatingActionButton) findViewById(R.id.add);

        add.setOnClickListener(this);
        waterSelection.setOnClickListener(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        fragmentManager = getSupportFragmentManager();
        dailyActivityPagerAdapter = new DailyActivityPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(dailyActivityPagerAdapter);
        // The pager keeps one page on each side alive. onActivityResult refreshes the same
        // neighbours.
        viewPager.setOffscreenPageLimit(1);
        // The screen opens on the last page, which the Today menu option also treats as the
        // current day.
        viewPager.setCurrentItem(dailyActivityPagerAdapter.getCount() - 1);
        waterSelectionDao = dailyActivityPagerAdapter.daoSession.getWaterSelectionDao();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // This must run last, because it needs both the shape view and waterSelectionDao to be
        // set.
        updateSelectedWaterQuantity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // opened records whether any overlay fragment is visible; if none is, the first drawer
        // item (the one setTrackChecked uses) is marked checked.
        boolean opened = false;

        ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.class.getSimpleName());
        UnitsFragment unitsFragment = (UnitsFragment) getSupportFragmentManager().findFragmentByTag(UnitsFragment.class.getSimpleName());
        ReminderFragment reminderFragment = (ReminderFragment) getSupportFragmentManager().findFragmentByTag(ReminderFragment.class.getSimpleName());
        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());

        if (progressFragment != null && progressFragment.isVisible()) {

            opened = true;
            navigationView.getMenu().getItem(1).setChecked(true);
        }

        if (unitsFragment != null && unitsFragment.isVisible()) {

            opened = true;
            navigationView.getMenu().getItem(3).setChecked(true);
        }

        if (reminderFragment != null && reminderFragment.isVisible()) {

            opened = true;
            navigationView.getMenu().getItem(3).setChecked(true);
        }

        // Settings counts only when no units or reminder fragment exists at all, so one of those
        // that is added but hidden still keeps the settings item from being chosen here.
        if (unitsFragment == null && reminderFragment == null && settingsFragment != null && settingsFragment.isVisible()) {

            opened = true;
            navigationView.getMenu().getItem(3).setChecked(true);
        }

        if (!opened) {
            navigationView.getMenu().getItem(0).setChecked(true);
        }

        ActivityControllerManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is stored before it is inflated; the same object is then filled, so
        // hideAddButton can later find menu_reminder and menu_date in it.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_daily, menu);
        return true;
    }

    public void loadInterstitialAd() {

        // Loading runs asynchronously, so an ad requested here is shown only by a later
        // showInterstitialIfLoaded call, after loading has finished.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitialIfLoaded() {

        // If loading is still in progress or has failed, nothing is shown and nothing is retried.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case R.id.menu_reminder:

                ReminderFragment reminderFragment = new ReminderFragment();

                // No back stack entry is added, so onBackPressed removes this fragment by finding
                // it through its tag.
                fragmentTransaction = fragmentManager.beginTransaction().
                        add(R.id.fragment_container, reminderFragment, ReminderFragment.class.getSimpleName());

                fragmentTransaction.commit();

                break;

            case R.id.menu_date:

                PopupMenu popupMenu = new PopupMenu(this, toolbar);

                popupMenu.inflate(R.menu.menu_date);
                popupMenu.setGravity(Gravity.RIGHT);
                popupMenu.show();
                // Setting the listener after show() still works, because no item can be clicked
                // before this method returns.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {

                            case R.id.today:

                                viewPager.setCurrentItem(dailyActivityPagerAdapter.getCount() - 1);
                                break;

                            case R.id.yesterday:

                                // With a single page there is no yesterday, and the pager stays
                                // where it is.
                                if (dailyActivityPagerAdapter.getCount() >= 2) {

                                    viewPager.setCurrentItem(dailyActivityPagerAdapter.getCount() - 2);
                                }
                                break;

                            case R.id.custom:

                                DatePickerDialog datePickerDialog = new DatePickerDialog(DailyActivity.this, new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                                        // The calendar keeps the current time of day, but the date
                                        // pattern below drops it, so only the picked date matters.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        // Pages are found by exact string equality, so this uses
                                        // the pattern and English month names of the stored page
                                        // dates. A date with no page leaves the pager where it
                                        // was.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

                                        String date = dateFormat.format(calendar.getTime());

                                        if (AppConstants.DEBUG_MODE) {

                                            ToastHelper.makeToast("Date is : " + date);
                                        }

                                        // This is a linear scan in page order, and the first page
                                        // whose date string matches is selected.
                                        for (int count = 0; count < dailyActivityPagerAdapter.activities.size(); count++) {

                                            if (dailyActivityPagerAdapter.activities.get(count).getDate().equals(date)) {

                                                viewPager.setCurrentItem(count);

                                                break;
                                            }
                                        }
                                    }
                                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                                // The picker is limited to the range from the first page's date to
                                // now. This relies on activities holding at least one page.
                                datePickerDialog.getDatePicker().setMinDate(Utility.getTimeInMillis(dailyActivityPagerAdapter.activities.get(0).getDate()));
                                datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

                                datePickerDialog.setTitle("Go to date");
                                datePickerDialog.show();
                                break;
                        }
                        return true;
                    }
                });
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // A new ad is requested on every back press. The ad shown at the quit prompt is one that
        // loaded before this press.
        loadInterstitialAd();

        boolean opened = false;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Each step below closes something and sets opened, so a single press can close the
        // drawer, the popups and the visible fragments together. The quit prompt appears only when
        // none of them was open.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            opened = true;
            drawer.closeDrawer(GravityCompat.START);
        }

        if (popupWindow != null && popupWindow.isShowing()) {

            opened = true;
            popupWindow.dismiss();
        }

        // The adapter's own popup is checked separately, because it is not the same object as this
        // activity's popupWindow field.
        if (waterSelectionAdapter != null && waterSelectionAdapter.popupWindow != null && waterSelectionAdapter.popupWindow.isShowing()) {

            opened = true;
            waterSelectionAdapter.popupWindow.dismiss();
        }

        ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.class.getSimpleName());
        UnitsFragment unitsFragment = (UnitsFragment) getSupportFragmentManager().findFragmentByTag(UnitsFragment.class.getSimpleName());
        ReminderFragment reminderFragment = (ReminderFragment) getSupportFragmentManager().findFragmentByTag(ReminderFragment.class.getSimpleName());
        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());

        if (progressFragment != null && progressFragment.isVisible()) {

            getSupportFragmentManager().beginTransaction().remove(progressFragment).commit();
            opened = true;
        }

        if (unitsFragment != null && unitsFragment.isVisible()) {

            getSupportFragmentManager().beginTransaction().remove(unitsFragment).commit();
            opened = true;
        }

        if (reminderFragment != null && reminderFragment.isVisible()) {

            getSupportFragmentManager().beginTransaction().remove(reminderFragment).commit();
            opened = true;
        }

        // Settings is removed only when neither a units nor a reminder fragment exists, so one
        // press removes those and a later press removes settings.
        if (unitsFragment == null && reminderFragment == null && settingsFragment != null && settingsFragment.isVisible()) {

            getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
            opened = true;
        }

        if (!opened) {

            showInterstitialIfLoaded();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("Quit Application");
            alertDialogBuilder.setMessage("\nAre you sure you want to quit application?");

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // This calls the superclass directly, because calling this overridden
                    // onBackPressed again would only show the prompt once more; the default back
                    // action then runs.
                    DailyActivity.super.onBackPressed();
                }
            });

            alertDialogBuilder.setNegativeButton("Cancel", null);
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.add:

                // With no drink size marked selected, the tap opens the size picker instead of
                // logging a drink.
                if (dailyActivityPagerAdapter.daoSession.getWaterSelectionDao().queryBuilder().where(WaterSelectionDao.Properties.Selected.eq(true)).list().size() == 0) {

                    showWaterSelectionPopupWindow();
                } else {

                    // The adapter's getItem result for the current index is cast as the page
                    // fragment; its activity id ties the new row to that day.
                    DailyActivityFragment dailyActivityFragment = (DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem());

                    // This local variable shadows the waterSelection view field. unique() expects
                    // at most one selected row, which updateSelectedWaterQuantity keeps true after
                    // seeding.
                    WaterSelection waterSelection = waterSelectionDao.queryBuilder().where(WaterSelectionDao.Properties.Selected.eq(true)).unique();

                    WaterDrunk waterDrunk = new WaterDrunk();

                    waterDrunk.setShape(waterSelection.getShape());
                    waterDrunk.setActivityId(dailyActivityFragment.activity.getId());
                    waterDrunk.setTime(Utility.getCurrentTime());
                    // Each tap records one serving. The quantity is copied as its stored text, for
                    // example "300 ml" for the seeded default.
                    waterDrunk.setAmount(1);
                    waterDrunk.setQuantity(waterSelection.getQuantity());

                    WaterDrunkDao waterDrunkDao = dailyActivityPagerAdapter.daoSession.getWaterDrunkDao();

                    // The row is stored before the page is told about it, so the database and the
                    // visible list agree.
                    waterDrunkDao.insert(waterDrunk);

                    dailyActivityFragment.addWaterDrunk(waterDrunk);
                }

                break;

            case R.id.waterSelection:

                showWaterSelectionPopupWindow();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        // For every item the drawer closes first, before the chosen action runs.
        switch (item.getItemId()) {

            case R.id.progress:

                // The ad load starts now, and onActivityResult or a later back press shows it once
                // it has loaded.
                loadInterstitialAd();
                // A copy that is already open is closed first, since back and track remove only
                // one copy. The new one opens on top.
                ProgressFragment openProgressFragment = (ProgressFragment) fragmentManager.findFragmentByTag(ProgressFragment.class.getSimpleName());
                if (openProgressFragment != null) {

                    fragmentManager.beginTransaction().remove(openProgressFragment).commit();
                }
                ProgressFragment progressFragment = new ProgressFragment();

                fragmentTransaction = fragmentManager.beginTransaction().
                        add(R.id.fragment_container, progressFragment, ProgressFragment.class.getSimpleName());

                fragmentTransaction.commit();

                break;

            case R.id.track:

                // Track removes every overlay fragment, visible or not, which returns the screen
                // to the pager.
                closeFragments();
                break;

            case R.id.profile:

                loadInterstitialAd();
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra(AppConstants.VIEW_PROFILE, true);
                // The request code is matched in onActivityResult to show an ad and refresh the
                // pages.
                startActivityForResult(intent, AppConstants.PROFILE_REQUEST_CODE);
                break;

            case R.id.settings:

                // As with progress, an existing settings fragment is removed before a new one is
                // added, so only one stays found by the tag.
                SettingsFragment openSettingsFragment = (SettingsFragment) fragmentManager.findFragmentByTag(SettingsFragment.class.getSimpleName());
                if (openSettingsFragment != null) {

                    fragmentManager.beginTransaction().remove(openSettingsFragment).commit();
                }
                SettingsFragment settingsFragment = new SettingsFragment();

                fragmentTransaction = fragmentManager.beginTransaction().
                        add(R.id.fragment_container, settingsFragment, SettingsFragment.class.getSimpleName());

                fragmentTransaction.commit();

                break;

            case R.id.rateus:

                String url;
                try {
                    // This lookup serves only as an existence check; it throws when the store
                    // package is missing, which sends control to the web fallback.
                    getPackageManager().getPackageInfo("com.android.vending", 0);
                    url = "market://details?id=" + getPackageName();
                } catch (Exception exception) {
                    //If Play Store is not installed , open url in web browser
                    url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The rating page opens as a separate task and document, outside this app's back
                // stack.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(browserIntent);
                break;

            case R.id.moreapps:

                try {

                    // If no app handles the market scheme, the same listing opens as a web link
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example.studio")));
                }
                break;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile request code is handled, and only with RESULT_OK; updateUnitsInData
        // also comes in through this path.
        switch (requestCode) {

            case AppConstants.PROFILE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    // Both branches show an already loaded ad, so the ShowAd extra does not change
                    // the outcome.
                    if (data != null && data.hasExtra("ShowAd")) {

                        showInterstitialIfLoaded();

                    } else {

                        showInterstitialIfLoaded();
                    }

                    // On the first page, that page and the next one are refreshed. For example,
                    // with 5 pages and page 0 current, pages 0 and 1 are refreshed.
                    if (dailyActivityPagerAdapter.getCount() >= 2 && viewPager.getCurrentItem() == 0) {

                        ((DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem())).updateWaterDrunkActivity();
                        ((DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem() + 1)).updateWaterDrunkActivity();

                    } else {

                        // Otherwise the current page and the neighbours that exist are refreshed.
                        // For example, with 5 pages and page 4 current, pages 3 and 4 are
                        // refreshed, and 4 + 1 <= 4 fails, so page 5 is skipped.
                        if (viewPager.getCurrentItem() - 1 >= 0) {

                            ((DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem() - 1)).updateWaterDrunkActivity();
                        }

                        if (viewPager.getCurrentItem() + 1 <= dailyActivityPagerAdapter.getCount() - 1) {

                            ((DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem() + 1)).updateWaterDrunkActivity();
                        }

                        ((DailyActivityFragment) dailyActivityPagerAdapter.getItem(viewPager.getCurrentItem())).updateWaterDrunkActivity();
                    }
                }
                break;
        }
    }

    private void createDefaultWaterSelections() {

        // Seeding runs only when the table is empty; the descending sort has no effect on the
        // count.
        if (waterSelectionDao.queryBuilder().orderDesc(WaterSelectionDao.Properties.Id).list().size() == 0) {

            // This creates eight rows with shapes 1 to 8, each labelled "Default" and left
            // unselected unless changed below.
            for (int count = 0; count < 8; count++) {

                WaterSelection waterSelection = new WaterSelection();
                waterSelection.setType("Default");
                waterSelection.setShape(count + 1);
                waterSelection.setSelected(false);

                if (count == 0) {

                    waterSelection.setQuantity("150 ml");

                } else if (count == 1) {

                    waterSelection.setQuantity("100 ml");

                } else if (count == 2) {

                    waterSelection.setQuantity("500 ml");

                } else if (count == 3) {

                    waterSelection.setQuantity("800 ml");

                } else if (count == 4) {

                    waterSelection.setQuantity("700 ml");

                } else if (count == 5) {

                    waterSelection.setQuantity("600 ml");

                } else if (count == 6) {

                    waterSelection.setQuantity("400 ml");

                } else if (count == 7) {

                    waterSelection.setQuantity("300 ml");
                    // Only the shape-8 row, 300 ml, starts selected, so exactly one row is
                    // selected right after seeding.
                    waterSelection.setSelected(true);
                }

                waterSelectionDao.insert(waterSelection);
            }
        }
    }

    private void updateSelectedWaterQuantity() {

        createDefaultWaterSelections();

        WaterSelection waterSelection = waterSelectionDao.queryBuilder().where(WaterSelectionDao.Properties.Selected.eq(true)).unique();

        // If no row is selected, the method falls back to the shape-8 row and stores it as
        // selected. This relies on that row existing, which the seeding step provides.
        if (waterSelection == null) {

            waterSelection = waterSelectionDao.queryBuilder().where(WaterSelectionDao.Properties.Shape.eq(8)).unique();
            waterSelection.setSelected(true);
            waterSelectionDao.update(waterSelection);
        }

        // Shapes 1 to 7 map to their own drawables; any other value, including 8, shows shape8.
        if (waterSelection.getShape() == 1) {

            shape.setImageResource(R.drawable.shape1);

        } else if (waterSelection.getShape() == 2) {

            shape.setImageResource(R.drawable.shape2);

        } else if (waterSelection.getShape() == 3) {

            shape.setImageResource(R.drawable.shape3);

        } else if (waterSelection.getShape() == 4) {

            shape.setImageResource(R.drawable.shape4);

        } else if (waterSelection.getShape() == 5) {

            shape.setImageResource(R.drawable.shape5);

        } else if (waterSelection.getShape() == 6) {

            shape.setImageResource(R.drawable.shape6);

        } else if (waterSelection.getShape() == 7) {

            shape.setImageResource(R.drawable.shape7);

        } else {

            shape.setImageResource(R.drawable.shape8);
        }
    }

    private void closeFragments() {

        // Unlike onBackPressed, this removes each overlay that exists whether or not it is
        // visible, each in its own transaction.
        ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(ProgressFragment.class.getSimpleName());
        UnitsFragment unitsFragment = (UnitsFragment) getSupportFragmentManager().findFragmentByTag(UnitsFragment.class.getSimpleName());
        ReminderFragment reminderFragment = (ReminderFragment) getSupportFragmentManager().findFragmentByTag(ReminderFragment.class.getSimpleName());
        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());

        if (progressFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(progressFragment).commit();
        }

        if (unitsFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(unitsFragment).commit();
        }

        if (reminderFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(reminderFragment).commit();
        }

        if (settingsFragment != null) {

            getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
        }
    }

    private void showWaterSelectionPopupWindow() {

        try {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so the PopupWindow sizes it: full width and
            // content height.
            View popup = layoutInflater.inflate(R.layout.layout_water_selection, null);
            popupWindow = new PopupWindow(popup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_bg));
            popupWindow.setOutsideTouchable(true);
            // The popup shows at the top of the window, 5 pixels down, and is passed the
            // waterSelection view as its anchor.
            popupWindow.showAtLocation(waterSelection, Gravity.TOP, 0, 5);
            // Setting a click listener, even a null one, makes the layout clickable, so taps on
            // the popup's body are consumed there.
            popup.findViewById(R.id.parentLayout).setOnClickListener(null);

            RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.recyclerView);
            // The adapter receives the popup so it can dismiss it itself, and receives this
            // activity as listener so it can call onWaterSelected.
            waterSelectionAdapter = new WaterSelectionAdapter(popupWindow, recyclerView, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(waterSelectionAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideAddButton(boolean hide) {

        // Hiding removes the add button and both toolbar actions; showing restores all three.
        if (hide) {

            add.setVisibility(View.GONE);
            menu.findItem(R.id.menu_reminder).setVisible(false);
            menu.findItem(R.id.menu_date).setVisible(false);

        } else {

            add.setVisibility(View.VISIBLE);
            menu.findItem(R.id.menu_reminder).setVisible(true);
            menu.findItem(R.id.menu_date).setVisible(true);
        }
    }

    @Override
    public void onWaterSelected() {
        // This runs after the user picks a size in the popup, so the toolbar shape matches the new
        // selection.
        updateSelectedWaterQuantity();
    }

    @Override
    public void updateUnitsInData() {

        Intent intent = new Intent();
        intent.putExtra("ShowAd", true);
        // Reuses the profile result path (RESULT_OK) to show an ad and refresh the visible pages
        // after units change.
        onActivityResult(AppConstants.PROFILE_REQUEST_CODE, RESULT_OK, intent);
    }

    @Override
    public void setTrackChecked() {
        // The first drawer item is the one that onResume also checks when no overlay is visible.
        navigationView.getMenu().getItem(0).setChecked(true);
    }
}

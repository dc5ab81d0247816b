/*
 * Hosts the app's single content area, a frame whose fragment is swapped by a right-side
 * navigation drawer, a toolbar search box and the back key. Every show method records the fragment
 * it covers in lastFragment before replacing it, and the back key and search close use that record
 * to decide what comes back. Drawer taps reach selectMenu, which maps row positions to show
 * methods, with rows 7 to 9 depending on the store build flag. The drawer's slide offset drives
 * the toolbar's burger/arrow icon, and the unread notification count feeds both the drawer badge
 * and the launcher icon badge.
 */
package ir.selrovik.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.adapter.DrawerAdapter;
import ir.selrovik.app.database.models.Notifications;
import ir.selrovik.app.fragments.AboutUsFragment;
import ir.selrovik.app.fragments.CompassFragment;
import ir.selrovik.app.fragments.ContactUsFragment;
import ir.selrovik.app.fragments.SelrovikInformations;
import ir.selrovik.app.fragments.InstagramFragment;
import ir.selrovik.app.fragments.MainFragment;
import ir.selrovik.app.fragments.NotificationFragment;
import ir.selrovik.app.fragments.OnLinePlayFragment;
import ir.selrovik.app.fragments.QualityFragment;
import ir.selrovik.app.fragments.SearchFragment;
import ir.selrovik.app.fragments.SendSelrovikInfoFragment;
import ir.selrovik.app.fragments.VirtualSelrovikFragment;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.TVChannels;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.utils.DialogButtonsClickListener;
import ir.talbetro.customui.utils.WidgetHelper;
import ir.talbetro.customui.widget.AnimatedSearchBox;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {

    /**
     * The drawer opens from the right edge; every open, close, query and lock call in this class
     * uses Gravity.RIGHT.
     */
    public DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerAdapter drawerAdapter;
    Toolbar toolbar;
    /**
     * Toolbar burger/arrow icon. Its state is set by hand in onDrawerSlide, and it is disabled
     * while the search box is open so the drawer cannot be toggled.
     */
    public MaterialMenuView materialMenu;
    PersianTextView toolbarMainTitle;

    IconTextView toolbarMoreLinkIcon;
    public IconTextView toolbarSearchIcon;
    IconTextView toolbarShareIcon;
    private IconTextView toolbarCloseIcon;
    /**
     * The fragment that was in the container before the latest switch. It is null if the container
     * was empty, as at the first showMainFragments call from onCreate. Back navigation and search
     * close put it back.
     */
    Fragment lastFragment;
    AnimatedSearchBox searchBox;
    /**
     * The instance made when the search box opens. Results go to it only while the container still
     * holds a SearchFragment; the empty and failure paths clear its list without that check.
     */
    SearchFragment searchFragment;
    boolean searchIsOpened;
    /**
     * True once the drawer has fully opened and false once it has fully closed; onDrawerSlide uses
     * it to tell opening from closing.
     */
    public boolean direction;
    int page = 1;

    public static final String FORCE_PLAYING = "force";


    public static final int TYPE_FULL_TOOLBAR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerList = (ListView) findViewById(R.id.listDrawerMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        materialMenu = (MaterialMenuView) findViewById(R.id.toolbarMenuIcon);
        // initDrawer must run before showMainFragments, which selects row 0 in drawerAdapter.
        initToolbar();
        initDrawer();
        showMainFragments();
    }
    /**
     * Swaps the search icon for a close icon that acts like the back key; backToNormalToolbar
     * undoes the swap but leaves the listener in place.
     */
    public void changeToolbar() {
        toolbarCloseIcon.setVisibility(View.VISIBLE);
        toolbarSearchIcon.setVisibility(View.GONE);
        toolbarCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
    }

    public void backToNormalToolbar() {
        toolbarCloseIcon.setVisibility(View.GONE);
        toolbarSearchIcon.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        toolbarMoreLinkIcon = (IconTextView) findViewById(R.id.toolbarMoreMenuIcon);
        toolbarSearchIcon = (IconTextView) findViewById(R.id.toolbarSearchIcon);
        toolbarMainTitle = (PersianTextView) findViewById(R.id.toolbarMainTitle);
        toolbarShareIcon = (IconTextView) findViewById(R.id.toolbarShareIcon);
        toolbarCloseIcon = (IconTextView) findViewById(R.id.closeIcon);
        searchBox = (AnimatedSearchBox) findViewById(R.id.searchbox);

        // Turns the menu icon half a turn; setRotation exists from API 11, so older devices keep
        // the icon unturned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            materialMenu.setRotation(180);

        setSupportActionBar(toolbar);
        // The toolbar shows its own toolbarMainTitle text, so the action bar's built-in title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An open drawer is shut and locked so it cannot be dragged over the search
                // screen; onClose or the back key unlocks it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                }
                materialMenu.setEnabled(false);
                searchBox.animateOpen(MainActivity.this);

                // A new listener is set on every open, so its callbacks work with the search
                // fragment created further down for this open.
                searchBox.setOnSearchListener(new AnimatedSearchBox.OnSearchActionListener() {
                    @Override
                    public void onClose() {
                        // A recorded MainFragment is swapped for a new MainFragment with no
                        // arguments, dropping the copy made when search opened.
                        if (lastFragment instanceof MainFragment)
                            lastFragment = new MainFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        transaction.replace(R.id.frame_container, lastFragment);
                        transaction.commit();
                        materialMenu.setEnabled(true);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }

                    @Override
                    public void onSearch(final String text) {

                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                            drawerLayout.closeDrawer(Gravity.RIGHT);

                        searchFragment.startProgress();


                        // Asks for page 1 with 10 results per page; text is final so the callback
                        // can hand it on with the results.
                        ServiceHelper.getInstance().getSearchResults(text, 10, 1, new Callback<Posts>() {
                            @Override
                            public void success(Posts posts, Response response) {
                                searchFragment.stopProgress();
                                // A count of 0 is treated as no results. The list is filled only
                                // if a SearchFragment is still in the container, as search may
                                // have been closed before the reply arrives.
                                if (posts.count>0) {
                                    if (getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof SearchFragment) {
                                        searchFragment.setSearchContentAndRefresh(posts.posts, text,posts.pages);
                                    }
                                } else {
                                    Toaster.toast(MainActivity.this, R.string.searchNotFound, android.widget.Toast.LENGTH_SHORT);
                                    searchFragment.clearList();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toaster.toast(MainActivity.this, R.string.searchNotFound, android.widget.Toast.LENGTH_SHORT);
                                searchFragment.clearList();
                                searchFragment.stopProgress();
                            }
                        });


                    }
                });

                // This is recorded before the search fragment goes in, so closing search can bring
                // back the screen that was open, as a new instance of it: a removed instance added
                // again restores its old view state, and a pager's saved pages then crash it.
                Fragment covered = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                lastFragment = Fragment.instantiate(MainActivity.this, covered.getClass().getName(), covered.getArguments());
                searchFragment = new SearchFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.silde_up, R.anim.slide_down);
                transaction.replace(R.id.frame_container, searchFragment);
                searchIsOpened = true;
                transaction.commit();


                // The drawer stays locked closed until onClose or the back key unlocks it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


            }
        });


    }

    /**
     * Opens url in whatever app handles ACTION_VIEW for it; when none resolves, nothing happens
     * and no message is shown.
     */
    public static void viewInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the store page for this package through the bazaar scheme. With no app for that
     * scheme, startActivity throws ActivityNotFoundException, so the user gets a long toast and
     * the store's web page for the same package through viewInBrowser.
     */
    public static void voteForAppInBazaar(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_EDIT, Uri.parse(
                    "bazaar://details?id=" + context.getApplicationInfo().packageName)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, R.string.app_only_available_in_bazar, Toast.LENGTH_LONG).show();
            MainActivity.viewInBrowser(context, "http://cafebazaar.ir/app/" + context.getApplicationInfo().packageName);
        }
    }

    /**
     * Reads the unread notification count once and shows it on the drawer adapter and as the
     * launcher badge. Later, onActivityResult refreshes the drawer count only; the launcher badge
     * is set only here.
     */
    public void initDrawer() {
        drawerAdapter = new DrawerAdapter(this);

        int count = Notifications.getUnreadNotificationsCount(this);

        drawerAdapter.setCount(count);

        ShortcutBadger.with(this.getApplicationContext()).count(count);

        drawerList.setAdapter(drawerAdapter);


        DrawerLayout.DrawerListener drawerStatusListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                MaterialMenuDrawable.AnimationState transformationState = MaterialMenuDrawable.AnimationState.BURGER_ARROW;

                // DrawerLayout reports 0 when closed and 1 when open. While opening, direction is
                // false and the offset is used as is, 0 to 1; while closing it becomes 2 minus the
                // offset, 1 to 2. For example, closing with the drawer at 0.7 gives 1.3.
                if (direction) slideOffset = 2 - slideOffset;

                MaterialMenuDrawable drawable = materialMenu.drawable;

                // slideOffset must stay within 0..2
                if (slideOffset < 0 || slideOffset > 2) {
                    throw new IllegalArgumentException(String.format("Value must be between %s and %s", 0f, 2f));
                }

                drawable.animationState = transformationState;

                // Below 1 the icon runs from the first state toward the second; from 1 up to just
                // under 2 it runs back from the second toward the first. Exactly 2, fully closed
                // after a close, counts as the first step again. For example, 1.3 sets current to
                // the second state and animates toward the first.
                boolean useFirstStep = (slideOffset < 1 || slideOffset == 2);
                drawable.currentIconState = useFirstStep ? transformationState.getFirstState() : transformationState.getSecondState();
                drawable.animatingIconState = useFirstStep ? transformationState.getSecondState() : transformationState.getFirstState();

                drawable.setTransformationValue(slideOffset);

                materialMenu.currentState = drawable.currentIconState;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    MainActivity.this.materialMenu.setRotation(180);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Only a full open or a full close flips direction, so a drag let go midway keeps
                // the earlier direction.
                direction = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                direction = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.setDrawerListener(drawerStatusListener);

        // The same toggle is installed again on every back press.
        materialMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The tapped row is highlighted at once. 400 ms later the drawer is acted on, and
                // 200 ms after that the screen switches, about 600 ms after the tap in all. position
                // is final so the delayed runnables see the tapped position.
                final Handler handler = new Handler();
                drawerAdapter.setSelection(position);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectMenu(position);
                            }
                        }, 200);
                    }
                }, 400);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code NotificationActivity.CHANGHED refreshes the unread badge. Any other
        // result leaves the old count on screen.
        if (resultCode == NotificationActivity.CHANGHED) {
            drawerAdapter.setCount(Notifications.getUnreadNotificationsCount(this));
            drawerAdapter.notifyDataSetChanged();
        }
        // super is still called for every result, which lets the support library pass results on
        // to fragments that started them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each press unlocks the drawer and reinstalls the menu toggle, then handles the first case
     * that applies: open search box, open drawer, main screen, any other screen.
     */
    @Override
    public void onBackPressed() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        materialMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Closing search is all this press does: the covered screen comes back.
        if (searchBox.isShowing) {

            // animateClose hides the box, the recorded screen comes back with a fade, and the menu
            // icon is enabled again; the drawer was unlocked above.
            searchBox.animateClose();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            transaction.replace(R.id.frame_container, lastFragment);


            transaction.commit();
            materialMenu.setEnabled(true);
            return;
        }


        // With the drawer open, back only shuts it.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else {
            Fragment fragmentById = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);

            // On the main screen back asks before leaving. The left button clears the cache,
            // finishes the activity and ends the process with System.exit(0); the other two
            // handlers do nothing, so the app stays open.
            if (fragmentById instanceof MainFragment) {
                WidgetHelper.showDialog(MainActivity.this, R.string.exit_title, R.string.exit_description, R.string.yes, R.string.no, true, false, new DialogButtonsClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                    }

                    @Override
                    public void onLeftButtonClick() {
                        new CacheHelper().clearCache();
                        MainActivity.this.finish();
                        System.exit(0);
                    }

                    @Override
                    public void onRightButtonClick() {
                    }
                });
            } else if (lastFragment == fragmentById) {
                showMainFragments();
            } else {
                // Any other screen goes to showLastFragment, which returns from quality to online
                // play and otherwise shows the main screen.
                showLastFragment();
            }
        }
    }

    public void setToolbarMainTitle(String toolbarMainTitle) {
        this.toolbarMainTitle.setText(toolbarMainTitle);
    }

    public void showNotificationFragment() {
        // Recording the covered fragment first lets back navigation and showLastFragment know
        // where the user came from. Every show method below does this except showSearchFragment.
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        NotificationFragment notificationFragment = new NotificationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, notificationFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.notification_title));
    }

    public void showContactUsFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The new screen slides up from the bottom. The exit slot is 0, so the covered screen
        // leaves without animation, and the last pair applies only when popping.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_back_to_bottom);

        transaction.replace(R.id.frame_container, contactUsFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.contact_us_title));
    }

    public void showSelrovikInformationFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        SelrovikInformations selrovikInformations = new SelrovikInformations();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, selrovikInformations);
        transaction.commit();

        setToolbarMainTitle(getResources().getString(R.string.selrovik_info));
    }

    public void showSelrovikInfoFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        SendSelrovikInfoFragment sendSelrovikInfoFragment = new SendSelrovikInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Same bottom slide-in as showContactUsFragment.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_back_to_bottom);
        transaction.replace(R.id.frame_container, sendSelrovikInfoFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.selrovik_title));
    }


    public void showCompassFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        CompassFragment compassFragment = new CompassFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, compassFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.compass_title));
    }

    public void showAbouUsFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Same bottom slide-in as showContactUsFragment.
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_back_to_bottom);

        transaction.replace(R.id.frame_container, aboutUsFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.aboutus_title));
    }

    /**
     * Also selects drawer row 0, so it needs drawerAdapter from initDrawer. At first launch the
     * container is empty and lastFragment becomes null.
     */
    public void showMainFragments() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        MainFragment mainFragment = new MainFragment();
        drawerAdapter.setSelection(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_container, mainFragment);

        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.main_title));
    }

    public void showVitualFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        VirtualSelrovikFragment virtualSelrovikFragment = new VirtualSelrovikFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_container, virtualSelrovikFragment);

        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.virtual_title));
    }

    public void showOnLinePlayFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        OnLinePlayFragment onLinePlayFragment = new OnLinePlayFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, onLinePlayFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.online_title));
    }

    /**
     * Records the new search fragment itself as lastFragment and keeps the current toolbar title.
     * It does not set the searchFragment field that the search box callbacks use.
     */
    public void showSearchFragment() {
        SearchFragment searchFragment = new SearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, searchFragment);
        lastFragment = searchFragment;
        transaction.commit();
    }

    public void showInstagramFragment() {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        InstagramFragment instagramFragment = new InstagramFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, instagramFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.instagram_title));
    }

    /**
     * Copies each item's name and link into two lists at the same index, so entry i in NAMES
     * belongs with entry i in LINKS; an empty qualityList gives two empty lists. The screen slides
     * in from the right, and showLastFragment slides it back from the left.
     */
    public void showQualityFragment(List<TVChannels.QualityList> qualityList, int id) {
        lastFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        QualityFragment qualityFragment = new QualityFragment();

        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> links = new ArrayList<>();
        for (int i = 0; i < qualityList.size(); i++) {
            names.add(qualityList.get(i).name);
            links.add(qualityList.get(i).link);
        }
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("NAMES", names);
        bundle.putStringArrayList("LINKS", links);
        bundle.putInt("ID", id);
        qualityFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        transaction.replace(R.id.frame_container, qualityFragment);
        transaction.commit();
        setToolbarMainTitle(getResources().getString(R.string.quality_title));
    }

    /**
     * Only the case of online play recorded while quality is shown is restored, with a slide from
     * the left that mirrors showQualityFragment. Any other case falls through to
     * showMainFragments, and this branch leaves lastFragment unchanged.
     */
    public void showLastFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (lastFragment instanceof OnLinePlayFragment && (f instanceof QualityFragment)) {
            if (lastFragment instanceof OnLinePlayFragment)
                transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

            transaction.replace(R.id.frame_container, lastFragment);
            transaction.commit();
            setToolbarMainTitle(findTitle(lastFragment));
        } else
            showMainFragments();
    }

    /**
     * Maps a fragment's type to its toolbar title string by instanceof checks in order. Types not
     * listed, and null, get the main title.
     */
    public String findTitle(Fragment fragment) {

        String title = "";
        if (fragment instanceof AboutUsFragment) {
            title = getResources().getString(R.string.aboutus_title);
        } else if (fragment instanceof InstagramFragment) {
            title = getResources().getString(R.string.instagram_title);
        } else if (fragment instanceof CompassFragment) {
            title = getResources().getString(R.string.compass_title);
        } else if (fragment instanceof ContactUsFragment) {
            title = getResources().getString(R.string.contact_us_title);
        } else if (fragment instanceof MainFragment) {
            title = getResources().getString(R.string.main_title);
        } else if (fragment instanceof VirtualSelrovikFragment) {
            title = getResources().getString(R.string.virtual_title);
        } else if (fragment instanceof QualityFragment) {
            title = getResources().getString(R.string.quality_title);
        } else if (fragment instanceof OnLinePlayFragment) {
            title = getResources().getString(R.string.online_title);
        } else if (fragment instanceof SelrovikInformations) {
            title = getResources().getString(R.string.selrovik_info);
        } else {
            title = getResources().getString(R.string.main_title);
        }
        return title;
    }

    /**
     * Maps a drawer row to a screen. Rows 0 to 6 are fixed. With isCafeBazzar set, row 7 opens the
     * store page and rows 8 to 10 are send info, contact us and about us; otherwise rows 7 to 9
     * are those three screens. For example, row 9 gives contact us in the store build and about us
     * otherwise. Positions outside 0 to 10 do nothing.
     */
    public void selectMenu(int i) {

        switch (i) {
            case 0:
                showMainFragments();
                break;
            case 1:
                showOnLinePlayFragment();

                break;
            case 2:
                showInstagramFragment();

                break;
            case 3:
                showVitualFragment();
                break;
            case 4:
                showSelrovikInformationFragment();
                break;
            case 5:
                showCompassFragment();
                break;
            case 6:
                showNotificationFragment();
                break;
            case 7:
                if (SelrovikApplication.isCafeBazzar)
                    voteForAppInBazaar(this);
                else
                    showSelrovikInfoFragment();
                break;
            case 8:
                if (SelrovikApplication.isCafeBazzar)
                    showSelrovikInfoFragment();
                else
                    showContactUsFragment();
                break;
            case 9:
                if (SelrovikApplication.isCafeBazzar)
                    showContactUsFragment();
                else
                    showAbouUsFragment();
                break;
            case 10:
                    showAbouUsFragment();
                break;
        }

    }


    /**
     * Hides the keyboard after a 300 ms delay; a keyboard that is not showing stays hidden.
     */
    public void hideKeybord() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                // The decor view's token hides the keyboard for the whole window, whichever view
                // has focus; flag 0 sets no extra hide conditions.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }, 300);
    }
}

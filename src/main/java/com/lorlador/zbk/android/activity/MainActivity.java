package com.lorlador.zbk.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.fleetlabs.library.view.FragmentTabHost;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jaeger.library.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.BaseActivity;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.ListFragment;
import com.lorlador.zbk.android.fragment.channel.ChannelFragment_;
import com.lorlador.zbk.android.fragment.circle.BuyerShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.ExperienceListFragment_;
import com.lorlador.zbk.android.fragment.circle.FeaturedListFragment_;
import com.lorlador.zbk.android.fragment.circle.SearchFragment_;
import com.lorlador.zbk.android.fragment.circle.SellerShowListFragment_;
import com.lorlador.zbk.android.fragment.me.MeFragment_;
import com.lorlador.zbk.android.fragment.message.MessageFragment_;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment_;
import com.lorlador.zbk.android.helper.RemindCountHandler;
import com.lorlador.zbk.android.manager.UserManager;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.view.BottomAddSheetDialogView;
import com.lorlador.zbk.android.view.BottomAddSheetDialogView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    public static final String SELECTED_TAB = "MainActivity.SELECTED_TAB";

    private static final int ADD_TAB_INDEX = 2;
    private static final int MESSAGE_TAB_INDEX = 3;

    @ViewById
    FrameLayout content;

    @ViewById
    FragmentTabHost tabhost;
    @ViewById
    View lineView;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView titleTextView;
    Menu homeMenu;
    @Bean
    protected UserManager userManager;
    @Bean
    protected RemindCountHandler remindCountHandler;

    private String[] tabItemNames;

    private Class[] fragmentsArray = new Class[]{Fragment.class, ChannelFragment_.class, Fragment.class, MessageFragment_.class, MeFragment_.class};

    private int[] tabItemImages = new int[]{R.drawable.tab_circle_icon, R.drawable.tab_sales_icon,
            R.mipmap.tab_icon_release, R.drawable.tab_message_icon, R.drawable.tab_me_icon};
    @ViewById
    ViewPager viewPager;
    @ViewById
    SmartTabLayout tabs;
    private ArrayList<Fragment> pagedFragments = new ArrayList<>();
    View messageTabView;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = intent.getIntExtra(SELECTED_TAB, 0);
        viewPager.setCurrentItem(tab);
        tabhost.setCurrentTab(0);
        ListFragment fragment = (ListFragment) pagedFragments.get(tab);
        if (fragment.isAdded()) {
            fragment.forceRefresh();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.statusBarColor));
            StatusBarUtil.setTranslucent(this, 50);
        }
    }

    @AfterViews
    void initViews() {
        hiddenNavBottomLine();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager.setAdapter(new PagerHostAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(10);
        tabs.setBackgroundResource(R.color.colorA2);
        tabs.setViewPager(viewPager);

        tabhost.setup(this, getSupportFragmentManager(), R.id.content);

        tabItemNames = getResources().getStringArray(R.array.menu_items);

        for (int i = 0, count = tabItemNames.length; i < count; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(i + "").setIndicator(getTabItemView(i));
            tabhost.addTab(tabSpec, fragmentsArray[i], null);
        }

        tabhost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            final int index = i;
            final View v = tabhost.getTabWidget().getChildTabViewAt(i);

            v.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (index >= ADD_TAB_INDEX && !userManager.isLogin()) {
                        Intent intent = new Intent(MainActivity.this, FragmentActivity.class);
                        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, LoginFragment_.class.getName());
                        startActivity(intent);
                    } else if (index == ADD_TAB_INDEX) {
                        handleAddClick();
                    } else {

                        tabhost.onTabChanged(index + "");
                        tabhost.setCurrentTab(index);
                    }

                }
            });
        }


        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.nav_img_logo);
        ImageSpan imgSpan = new ImageSpan(this, logo);
        final SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(spanString);
        AppBarLayout.LayoutParams params = ((AppBarLayout.LayoutParams) toolbar
                .getLayoutParams());
        params.setScrollFlags(0);

        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if ("0".equals(tabId)) {
                    if (homeMenu != null && homeMenu.findItem(R.id.search) == null) {
                        getMenuInflater().inflate(R.menu.search_menu, homeMenu);
                    }
                } else {
                    if (homeMenu != null) {
                        homeMenu.removeItem(R.id.search);
                    }
                }


                int index = tabhost.getCurrentTab();
                if (index == 0) {
                    MainActivity.this.setTitle(spanString);
                    MainActivity.this.hiddenNavBottomLine();
                    viewPager.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                    tabs.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.this.showNavBottomLine();
                    MainActivity.this.setTitle(tabItemNames[index]);
                    viewPager.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.GONE);
                    AppBarLayout.LayoutParams params = ((AppBarLayout.LayoutParams) toolbar
                            .getLayoutParams());
                    params.setScrollFlags(0);
                }
            }
        });

        tedPermission = new TedPermission(getApplicationContext())
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tedPermission.check();
    }

    static PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {


        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(QiMaoApplication_.getInstance(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };
    TedPermission tedPermission;

    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_menu_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tabItemNameTextView);
        ImageView tabItemImage = (ImageView) view.findViewById(R.id.tabItemImageView);
        textView.setText(tabItemNames[index]);
        tabItemImage.setImageResource(tabItemImages[index]);

        if (index == ADD_TAB_INDEX) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        if (index == MESSAGE_TAB_INDEX) {
            messageTabView = view;
        }

        return view;
    }

    private void handleAddClick() {

        if (!userManager.isSeller()) {
            Intent intent = new Intent(MainActivity.this, FragmentActivity.class);
            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, PublishBuyerShowFragment_.class.getName());
            startActivity(intent);
            return;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final BottomAddSheetDialogView bottomAddSheetDialogView = BottomAddSheetDialogView_.build(MainActivity.this);

        bottomAddSheetDialogView.setBottomAddSheetDialogViewCallback(new BottomAddSheetDialogView.BottomAddSheetDialogViewCallback() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(bottomAddSheetDialogView);
        dialog.show();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleTextView.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        remindCountHandler.mainScreenOnResume();
        listenUnreadMessages();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remindCountHandler.mainScreenOnStop();
        AliHelper.getIMKit().getConversationService().removeTotalUnreadChangeListener(mConversationUnreadChangeListener);
        AliHelper.getIMKit().getConversationService().setSendMessageToContactInBlackListListener(null);
    }

    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {
        super.onChildTitleChanged(childActivity, title);
    }


    public void hiddenNavBottomLine() {
        lineView.setVisibility(View.GONE);
    }

    public void showNavBottomLine() {
        lineView.setVisibility(View.VISIBLE);
    }


    /*
    * 圈数的顶部菜单及页面
    * */

    protected String getFragmentTitle(int position) {
        String[] titles = this.getResources().getStringArray(R.array.circle_items);
        return titles[position];
    }

    protected List<Fragment> getFragments() {
        if (pagedFragments.size() > 0) {
            return pagedFragments;
        }
        pagedFragments.add(FeaturedListFragment_.builder().build());
        pagedFragments.add(BuyerShowListFragment_.builder().build());
        pagedFragments.add(SellerShowListFragment_.builder().build());
        pagedFragments.add(ExperienceListFragment_.builder().build());
        return pagedFragments;
    }


    class PagerHostAdapter extends FragmentPagerAdapter {
        public PagerHostAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragments().get(position);
        }

        @Override
        public int getCount() {
            return getFragments().size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return getFragmentTitle(position);
        }

    }

    /*
    * 消息管理
    * */

    private void listenUnreadMessages() {

        if (userManager.isLogin() && userManager.getUser() != null) {
            AliHelper.tryLogin(userManager.getUser().getUserId() + "");
        }

        AliHelper.getIMKit().getConversationService().addTotalUnreadChangeListener(mConversationUnreadChangeListener);
        AliHelper.getIMKit().getConversationService().setSendMessageToContactInBlackListListener(mSendMessageToContactInBlackListListener);
    }

    private IYWSendMessageToContactInBlackListListener mSendMessageToContactInBlackListListener = new IYWSendMessageToContactInBlackListListener() {
        @Override
        public boolean sendMessageToContactInBlackList(YWConversation ywConversation, YWMessage ywMessage) {
            return false;
        }
    };
    private IYWConversationUnreadChangeListener mConversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {
        @Override
        public void onUnreadChange() {
            if (isFinishing()) {
                return;
            }

            getAllUnreadCount();
        }
    };

    @UiThread
    void getAllUnreadCount() {

        YWIMKit imKit = AliHelper.getIMKit();
        IYWConversationService conversationService = imKit.getConversationService();
        int unReadCount = conversationService.getAllUnreadCount();

        imKit.setShortcutBadger(unReadCount);

        if (messageTabView != null) {
            messageTabView.findViewById(R.id.badgerTextView).setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
            TextView view = (TextView) messageTabView.findViewById(R.id.badgerTextView);
            view.setText((unReadCount > 99 ? 99 : unReadCount) + "");
        }
    }

    /*
    * 顶部菜单
    * */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.homeMenu = menu;
        if (tabhost.getCurrentTab() == 0 && menu.findItem(R.id.search) == null) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            openFragment(SearchFragment_.class);
        }
        return super.onOptionsItemSelected(item);
    }

}

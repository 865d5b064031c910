/*
 * Shows a user's circles as swipeable tabbed pages under a collapsible header. onCreate fills the
 * header from stored profile data or from intent extras, then requests the circle list with a GET.
 * parseInfo turns the response into CircleListDTO objects and either builds the pager and tabs or
 * shows an empty-state view. Scrolling in the current page moves and fades the header views and
 * the tab host through translateTab, and propagateScroll hands the same offset to the other cached
 * pages and to the adapter for pages created later. fragmentList is shared by the adapter, which
 * fills it, and by the page listener, which reads it by position.
 */
package com.galrarix.app.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.galrarix.app.circle.dto.CircleListDTO;
import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.photo.util.ImageDownUtil;
import com.galrarix.app.util.HeadUtils;
import com.galrarix.app.util.JumpActivityUtil;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.network.IResponseData;
import com.galrarix.network.databean.my.BeanGetCircleMine;
import com.galrarix.view.myhandler.MyHandler;
import com.galrarix.prefernces.PreferncesBasicInfo;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.galrarix.shared.PreferncesCircle;
import com.zendaza.dongya.R;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的社群
 * @deprecated
 */
@Deprecated
public class PersonalCircleMainActivity extends BaseActivity implements MaterialTabListener {


    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;

    /**
     * 所有圈子列表
     */
    List<CircleListDTO> circleListDTOs;

    /**
     * 用户id，-1表示自己
     */
    long userId;
    private ViewPager mPager;
    private NavigationAdapter mPagerAdapter;
    private TextView name;
    private ImageView headImage;
    private int userSex;

    /**
     * These three pixel sizes are read from resources in initViewPage and stay 0 until then;
     * onScrollChanged and translateTab use them to clamp the header scroll.
     */
    private int mFlexibleSpaceHeight;
    private int mTabHeight;
    private int title_layout_height;
    private Drawable drawable;

    MyHandler myHandler;
    MaterialTabHost tabHost;

    /**
     * Index of the most recently selected page, updated in onPageSelected.
     */
    int choosePosition = 0;



    /**
     * Fragments cached by page position; createItem appends new ones and reuses existing ones, and
     * the page listener casts entries to PersonalCircleListViewFragment.
     */
    List<PersonalCircleBaseFragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flexiblespacewithimagewithviewpagertab);
        myHandler = new MyHandler(mContext);
        // finishActivity does not return from onCreate, so the rest of setup still runs, with
        // userId falling back to -1.
        if (!getIntent().hasExtra("userId")) {
            finishActivity();
        }
        userId = getIntent().getLongExtra("userId", -1);
        // The list belongs to the current user when userId equals the last logged-in id or is not
        // positive (the -1 default); the same test is repeated below and in the head click
        // handler.
        HeadUtils.initHead(mContext, userId == PreferncesBasicInfo.getLastUserId() || userId <= 0 ? getString(R.string.my_circle) : getString(R.string.other_circle));
        name = (TextView) findViewById(R.id.my_personal_name);
        headImage = (ImageView) findViewById(R.id.my_personal_head);
        if (userId == PreferncesBasicInfo.getLastUserId() || userId <= 0) {
            name.setText(PreferncesUserInfo.getUserInfo().getUser_name());
            ImageDownUtil.downLoaderImageFromUrl(PreferncesUserInfo.getUserInfo().getPortrait(), headImage, ImageDownUtil.IMAGE_TYPE_HEAD);
            userSex = PreferncesUserInfo.getUserInfo().getSex();
        } else {
            // For another user, name, head image URL and sex come from the "username", "userhead"
            // and "usersex" extras; a missing sex becomes -1.
            name.setText(getIntent().hasExtra("username") ? getIntent().getStringExtra("username") : "");
            ImageDownUtil.downLoaderImageFromUrl(getIntent().hasExtra("userhead") ? getIntent().getStringExtra("userhead") : "", headImage, ImageDownUtil.IMAGE_TYPE_HEAD);
            userSex = getIntent().getIntExtra("usersex", -1);
        }
        findViewById(R.id.my_personal_head_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId == PreferncesBasicInfo.getLastUserId() || userId <= 0) {
                    JumpActivityUtil.gotoHeadPhotoPreviewActivity(mContext, PreferncesUserInfo.getUserInfo().getPortrait());
                } else {
                    JumpActivityUtil.gotoHeadPhotoPreviewActivity(mContext, getIntent().hasExtra("userhead") ? getIntent().getStringExtra("userhead") : "");
                }
            }
        });
        // An empty name, own or passed in, is replaced with the placeholder text.
        if (name.getText().toString().equals("")) {
            name.setText("未设置");
        }
        // Sex 0 puts the woman icon and 1 the man icon to the right of the name; any other value,
        // such as the -1 default, shows no icon.
        if (userSex == 0) {
            drawable = getResources().getDrawable(R.mipmap.ic_circle_woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
        } else if (userSex == 1) {
            drawable = getResources().getDrawable(R.mipmap.ic_circle_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // Runs last, so the pager and tabs are built only after the response is parsed.
        getCircleList();
    }

    /**
     * Called only from parseInfo, and only when at least one circle was parsed; it also loads the
     * dimensions the scroll math depends on.
     */
    private void initViewPage() {
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(), circleListDTOs);
        mPager = (ViewPager) findViewById(R.id.pager);
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);

        mPager.setAdapter(mPagerAdapter);


        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_all);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        title_layout_height = getResources().getDimensionPixelSize(R.dimen.title_layout_height);

        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page can be selected before its fragment is in fragmentList, so the lookup is
                // guarded; the selected page then loads its dynamic info.
                if (position < fragmentList.size()) {
                    tabHost.setSelectedNavigationItem(position);
                    choosePosition = position;
                    PersonalCircleListViewFragment fragment = (PersonalCircleListViewFragment) fragmentList.get(position);
                    fragment.getCircleInfoFragment().getDynamicInfo();
                }
            }
        });
        // Clears any existing tabs so that each circle gets exactly one tab, in list order,
        // matching the page order.
        if (tabHost != null) {
            tabHost.removeAllViews();
        }
        for (int i = 0; i < circleListDTOs.size(); i++) {
            MaterialTab tab = tabHost.newTab(true);
            tab.setTabListener(this);
            tab.setText(circleListDTOs.get(i).getCn());
            tabHost.addTab(tab);
        }
        // Selecting the initial page fires no onPageSelected, so page 0's data is requested here,
        // but only if its fragment is already cached.
        if (fragmentList.size() > 0) {
            PersonalCircleListViewFragment fragment;
            fragment = (PersonalCircleListViewFragment) fragmentList.get(0);
            fragment.getCircleInfoFragment().getDynamicInfo();
        }
    }

    /**
     * 获取圈子列表
     */
    private void getCircleList() {
        // START is sent before the request, and both the success and error callbacks send
        // GETDATA_OK.
        myHandler.sendMessage(MyHandler.START);
        BeanGetCircleMine beanGetPersonalCircle = new BeanGetCircleMine();
        beanGetPersonalCircle.setActionName("message/circle/mine/");
        // user_id is sent only for a positive id; for -1 or 0 only the token goes out, matching
        // the own-circle test in onCreate.
        if (userId > 0) {
            beanGetPersonalCircle.setUser_id(userId + "");
        }

        beanGetPersonalCircle.setToken(PreferncesBasicInfo.getAppLastToken());
        RCRequestNetwork.NetWorkGetData(mContext, beanGetPersonalCircle, Request.Method.GET, "rest/3.0/", new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject jsonResult) {
                // Parsing happens before the raw JSON is saved through PreferncesCircle.
                parseInfo(jsonResult);
                PreferncesCircle.saveCircleListInfo(jsonResult.toString());
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }

            @Override
            public void getDataErrorListener(String error, int erroCode) {
                myHandler.sendMessage(MyHandler.GETDATA_OK);
            }
        });

    }

    /**
     * 解析圈子列表
     */
    final void parseInfo(JSONObject jsonResult) {
        // A null result is ignored. Missing ints read as 0 and missing strings as "". Example:
        // {"result":[{"cid":5,"cn":"Run","ti":[{"tid":1,"tgid":2,"tn":"a","tgd":"b"}]}]} yields
        // one circle with cid 5 and one task with id 1 and target 2, then initViewPage runs.
        if (jsonResult != null) {
            circleListDTOs = new ArrayList<CircleListDTO>();
            JSONArray jsonArray = jsonResult.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                CircleListDTO c = new CircleListDTO();
                JSONObject jObject = jsonArray.optJSONObject(i);
                c.setCid(jObject.optInt("cid"));
                c.setCn(jObject.optString("cn"));
                c.setImage(jObject.optString("image"));
                JSONArray jsonArrayTids = jObject.optJSONArray("ti");
                // The "ti" array is kept both as its raw JSON string and as parsed task objects;
                // without "ti" these are "" and an empty list.
                c.setTids(jsonArrayTids != null ? jsonArrayTids.toString() : "");
                List<UserTaskInfoDTO> userTaskInfoDTOs = new ArrayList<UserTaskInfoDTO>();
                if (jsonArrayTids != null && jsonArrayTids.length() > 0) {
                    for (int j = 0; j < jsonArrayTids.length(); j++) {
                        JSONObject jTask = jsonArrayTids.optJSONObject(j);
                        UserTaskInfoDTO userTaskInfoDTO = new UserTaskInfoDTO();
                        userTaskInfoDTO.setTask_id(jTask.optInt("tid"));
                        userTaskInfoDTO.setTarget_id(jTask.optInt("tgid"));
                        userTaskInfoDTO.setTask_name(jTask.optString("tn"));
                        userTaskInfoDTO.setTarget_desc(jTask.optString("tgd"));
                        userTaskInfoDTOs.add(userTaskInfoDTO);
                    }
                }
                c.setTaskList(userTaskInfoDTOs);
                circleListDTOs.add(c);
            }
            // An empty "result" hides the tabs, pager, title and overlay and shows the none_text
            // view instead.
            if (circleListDTOs.size() > 0) {
                initViewPage();
            } else {
                findViewById(R.id.tabHost).setVisibility(View.GONE);
                findViewById(R.id.pager_wrapper).setVisibility(View.GONE);
                findViewById(R.id.title).setVisibility(View.GONE);
                findViewById(R.id.overlay).setVisibility(View.GONE);
                findViewById(R.id.none_text).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // Tabs were added in list order, so a tab's position is also its page index.
        mPager.setCurrentItem(materialTab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    /**
     * Only scrolls from the R.id.scroll view of the current page move the header; events from any
     * other Scrollable return early.
     */
    public void onScrollChanged(int scrollY, Scrollable scrollable) {
        PersonalCircleBaseFragment fragment = (PersonalCircleBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        Scrollable s = (Scrollable) view.findViewById(R.id.scroll);
        if (s == null || s != scrollable) {
            return;
        }
        // The offset stops at the point where only the tabs and the title bar remain. Example:
        // flexible 300, tab 48, title 56 gives a cap of 196, so a scrollY of 250 is treated as
        // 196.
        int adjustedScrollY = Math.min(scrollY,
                mFlexibleSpaceHeight - mTabHeight - title_layout_height);
        translateTab(adjustedScrollY, false);
        propagateScroll(adjustedScrollY);
    }

    /**
     * Parallax effect: the overlay moves at full scroll speed and both top layouts at half speed,
     * all clamped between tabHeight minus the overlay height and 0. The overlay fades in over
     * flexibleSpaceHeight; the title fades in while back_top fades out over the capped range. With
     * 300/48/56 and scrollY 98, title and back_top are both at alpha 0.5 and the overlay is near
     * 0.33.
     */
    private void translateTab(int scrollY, boolean animated) {
        DYUtilLog.i("scrollY:" + scrollY);
        int flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height_all);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        View topLayout = findViewById(R.id.top_layout);
        View topLayoutGone = findViewById(R.id.top_layout_gone);
        View titleLayout = findViewById(R.id.overlay);
        View titleTopHead = findViewById(R.id.back_top);
        LinearLayout title = (LinearLayout) findViewById(R.id.title);
        ViewHelper.setTranslationY(titleLayout, ScrollUtils.getFloat(-scrollY, tabHeight - titleLayout.getHeight(), 0));
        ViewHelper.setTranslationY(topLayout, ScrollUtils.getFloat(-scrollY / 2, tabHeight - titleLayout.getHeight(), 0));
        ViewHelper.setTranslationY(topLayoutGone, ScrollUtils.getFloat(-scrollY / 2, tabHeight - titleLayout.getHeight(), 0));
        ViewHelper.setAlpha(titleLayout, ScrollUtils.getFloat(scrollY / (float) flexibleSpaceHeight, 0, 1));
        float alpa = ScrollUtils.getFloat(scrollY / (float) (flexibleSpaceHeight - tabHeight - title_layout_height), 0, 1);
        ViewHelper.setAlpha(title, alpa);
        ViewHelper.setAlpha(titleTopHead, 1 - ScrollUtils.getFloat(scrollY / (float) (flexibleSpaceHeight - tabHeight - title_layout_height), 0, 1));
        // Stops any earlier animated move so that it cannot overwrite the position set below.
        ViewPropertyAnimator.animate(tabHost).cancel();
        // The tab host sits at flexible minus tab height when unscrolled and moves up with
        // scrollY, within 0 to that value; at the 196 cap from 300/48/56 it stays at 56, which is
        // the title bar height.
        float translationX = ScrollUtils.getFloat(
                -scrollY + mFlexibleSpaceHeight - mTabHeight,
                0,
                mFlexibleSpaceHeight - mTabHeight);
        if (animated) {
            ViewPropertyAnimator.animate(tabHost).translationY(translationX).setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(tabHost, translationX);
        }
    }

    /**
     * The current page already holds scrollY itself; every other page that has a view is moved to
     * match, so switching pages keeps the header consistent.
     */
    private void propagateScroll(int scrollY) {
        // Set scrollY for the fragments that are not created yet
        mPagerAdapter.setScrollY(scrollY);

        // Set scrollY for the active fragments
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Skip current item
            if (i == mPager.getCurrentItem()) {
                continue;
            }

            // Skip destroyed or not created item
            PersonalCircleListViewFragment f = (PersonalCircleListViewFragment) mPagerAdapter.getItemAt(i);
            if (f == null || f.getView() == null) {
                continue;
            }
            f.setScrollY(scrollY, mFlexibleSpaceHeight);
            f.updateFlexibleSpace(scrollY);
        }
    }

    /**
     * 圈子主菜单适配器
     */
    public class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Last offset from propagateScroll; createItem passes it to each fragment it returns.
         */
        private int mScrollY;

        /**
         * Holds the list passed in by initViewPage; the page count, titles and new fragments all
         * come from it.
         */
        private List<CircleListDTO> circleListDTOs;

        public NavigationAdapter(FragmentManager fm, List<CircleListDTO> circleListDTOs) {
            super(fm);
            this.circleListDTOs = circleListDTOs;
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        /**
         * Reuses the fragment already cached at this index if there is one; otherwise it builds
         * one from the circle at this position and userId and appends it to fragmentList. Either
         * way the fragment receives the current header offset.
         */
        @Override
        protected Fragment createItem(int position) {
            PersonalCircleBaseFragment f;
            // Initialize fragments.
            // Please be sure to pass scroll position to each fragments using setArguments.
            final int itemPosition = position;
            if (fragmentList.size() > position && fragmentList.get(position) != null) {
                f = fragmentList.get(position);
                DYUtilLog.d("PersonalCircleBaseFragment->get=" + position);
            } else {
                DYUtilLog.d("PersonalCircleBaseFragment->add=" + position);
                DYUtilLog.d("PersonalCircleBaseFragment->circleListDTOs.get(position)=" + circleListDTOs.get(itemPosition).getCid());
                DYUtilLog.d("PersonalCircleBaseFragment->userId=" + userId);
                f = PersonalCircleListViewFragment.newInstance(circleListDTOs.get(itemPosition), userId);
                fragmentList.add(f);
            }
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            return circleListDTOs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return circleListDTOs.get(position).getCn();
        }

    }


}

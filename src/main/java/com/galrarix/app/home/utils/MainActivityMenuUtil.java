/*
 * Builds and drives the bottom tab bar of the main screen. The constructor inflates one view per
 * MainActivityConfig entry into the given LinearLayout and tags each view with its constant's
 * name. showRedInfo, goneRedInfo and setChoose later find a tab by comparing that tag, and
 * setChoose also turns the tag back into a constant. A tap reports the tab to the registered
 * OnClickMainActivityMenu and then highlights it. No tab starts highlighted, so the initial
 * selection is made by calling setChoose.
 */
package com.galrarix.app.home.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivityMenuUtil {

    /**
     * Fixes the left-to-right tab order; each tag lookup below works for any entry listed here.
     */
    private MainActivityConfig[] menuList = new MainActivityConfig[]{
            MainActivityConfig.mainPage,
            MainActivityConfig.famliyDoctor,
            MainActivityConfig.healthyClass,
            MainActivityConfig.myPage
    };

    private Context mContext;
    private LinearLayout menuLayout;

    /**
     * Tab views in the order they were added, filled by getMenuView and searched one by one by
     * tag.
     */
    private List<View> convertViews = new ArrayList<>();

    public MainActivityMenuUtil(Context mContext, LinearLayout menuLayout) {
        this.menuLayout = menuLayout;
        this.mContext = mContext;
        // Runs inside the constructor, so mContext and menuLayout have to be assigned before this
        // call.
        addMenuView();
    }


    private OnClickMainActivityMenu onItemClickListener;


    private void addMenuView() {
        // Clearing first keeps convertViews matched to exactly the views this pass adds to the
        // layout.
        convertViews.clear();
        for (int i = 0; i < menuList.length; i++) {
            View view = getMenuView(menuList[i]);
            // A weight of 1 on every tab splits the bar's space equally among the four entries.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            menuLayout.addView(view);
        }
    }

    private View getMenuView(final MainActivityConfig type) {
        // Inflated without a parent, so addMenuView supplies the layout params afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_home_main_menu_adapter, null);
        ImageView iamge = (ImageView) view.findViewById(R.id.activity_home_main_menu_adapter_image);
        TextView text = (TextView) view.findViewById(R.id.activity_home_main_menu_adapter_text);
        // The enum name is the key that every later lookup compares against and that setChoose
        // feeds to valueOf.
        view.setTag(type.name());
        convertViews.add(view);
        iamge.setImageResource(type.getImagedefaultRes());
        text.setText(mContext.getString(type.getTextRes()));
        text.setTextColor(Color.parseColor("#999999"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing, not even a highlight change;
                // when one is set, it is told first and the tab is highlighted afterwards.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(type);
                    setChoose(type);
                }
            }
        });
        return view;
    }


    public void showRedInfo(MainActivityConfig type) {
        showRedInfo(type, true, 0);
    }

    public void showRedInfo(MainActivityConfig type, int num) {
        showRedInfo(type, false, num);
    }

    /**
     * With isSimple the plain dot shows when num > 0 and the number badge is hidden; otherwise the
     * dot is hidden and the badge text is set, with counts above 99 shown as "99+" (e.g. 150 gives
     * "99+", 7 gives "7"); the number badge shows when num > 0 and is hidden otherwise. Only the first matching
     * tab is changed.
     */
    public void showRedInfo(MainActivityConfig type, boolean isSimple, int num) {
        for (int i = 0; i < convertViews.size(); i++) {
            if (convertViews.get(i).getTag().toString().equals(type.name())) {
                if (isSimple) {
                    convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_number).setVisibility(View.GONE);
                    if (num > 0) {
                        convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_circle).setVisibility(View.VISIBLE);
                    } else {
                        convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_circle).setVisibility(View.GONE);
                    }
                    return;
                } else {
                    convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_circle).setVisibility(View.GONE);
                    TextView nums = (TextView) convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_number);
                    if (num > 0) {
                        nums.setVisibility(View.VISIBLE);
                        nums.setText(num > 99 ? "99+" : "" + num);
                    } else {
                        nums.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Hides both the dot and the number on the first tab whose tag matches; a type with no tab
     * changes nothing.
     */
    public void goneRedInfo(MainActivityConfig type) {
        for (int i = 0; i < convertViews.size(); i++) {
            if (convertViews.get(i).getTag().toString().equals(type.name())) {
                convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_number).setVisibility(View.GONE);
                convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_message_circle).setVisibility(View.GONE);
                return;
            }
        }
    }

    public void setOnItemClickListener(OnClickMainActivityMenu onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Gives the matching tab its selected icon and app_blue text, and resets every other tab to
     * its unselected icon and the grey used at creation, so only the given tab looks selected.
     */
    public void setChoose(MainActivityConfig item) {
        MainActivityConfig menuItemTemp;
        for (int i = 0; i < convertViews.size(); i++) {
            if (convertViews.get(i).getTag().toString().equals(item.name())) {
                ((ImageView) convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_image)).setImageResource(item.getImageChooseRes());
                ((TextView) convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_text)).setTextColor(
                        mContext.getResources().getColor(R.color.app_blue));

            } else {
                // Rebuilds the constant from the stored tag name to get that tab's own unselected
                // icon.
                menuItemTemp = MainActivityConfig.valueOf(convertViews.get(i).getTag().toString());
                ((ImageView) convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_image)).setImageResource(menuItemTemp.getImagedefaultRes());
                ((TextView) convertViews.get(i).findViewById(R.id.activity_home_main_menu_adapter_text)).setTextColor(Color.parseColor("#999999"));
            }
        }
    }


    /**
     * Receives the tapped tab's constant before the bar changes its highlight.
     */
    public interface OnClickMainActivityMenu {
        void OnItemClick(MainActivityConfig type);
    }

}

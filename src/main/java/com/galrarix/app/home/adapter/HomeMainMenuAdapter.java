/*
 * Builds and caches one menu item view per integer type, without using any list widget. getView
 * inflates a view the first time a type is requested and stores it in viewMap. On every call it
 * rebinds the images, name and colour from that type's HomeMainMenuDTO and the current chooseType.
 * setChooseType restyles only the old and new types, and only if their views already exist; other
 * types pick up the state on their first getView. The badge setters go through getView, so they
 * rebind the item and may inflate it.
 */
package com.galrarix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrarix.view.DYThemeImageView;
import com.zendaza.dongya.R;

import java.util.HashMap;
import java.util.Map;

public class HomeMainMenuAdapter {
    private Context context;
    /**
     * The type drawn as selected. It starts at 0, so type 0 is selected until setChooseType is
     * called.
     */
    private int chooseType = 0;//选中的type
    private int lastchooseType = -1;
    private Map<Integer, HomeMainMenuDTO> menuDTOList;
    private ItemClickListener itemClickListener;
    private LayoutInflater mInflater;

    /**
     * One view per type, returned by every getView call for that type, so callers always get the
     * same View instance back.
     */
    private Map<Integer, View> viewMap = new HashMap<>();

    public HomeMainMenuAdapter(Context context,
                               Map<Integer, HomeMainMenuDTO> menuDTOList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.menuDTOList = menuDTOList;
    }

    /**
     * 设置选中的type
     */
    public void setChooseType(int chooseType) {
        // Saves the old type before overwriting it, then redraws both. Calling this with the
        // current type redraws the same view twice as selected.
        lastchooseType = this.chooseType;
        this.chooseType = chooseType;
        reViewFromType(lastchooseType);
        reViewFromType(chooseType);
    }

    /**
     * 重新绘制某个界面
     *
     * @param type 需要刷新的view
     */
    private void reViewFromType(int type) {
        // Types that were never passed to getView have no view yet and are skipped.
        if (viewMap.containsKey(type)) {
            View view = viewMap.get(type);
            DYThemeImageView imageView = (DYThemeImageView) view.findViewById(R.id.activity_home_main_menu_adapter_image);
            TextView nameView = (TextView) view.findViewById(R.id.activity_home_main_menu_adapter_text);
            nameView.setTextColor(context.getResources().getColor(type == chooseType ?
                    R.color.app_blue :
                    R.color.main_home_menu_normal));
            imageView.setChoose(type == chooseType);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * menuDTOList must hold an entry for type, because each binding line below reads it.
     */
    public View getView(final int type) {
        final View view;
        if (viewMap.containsKey(type)) {
            view = viewMap.get(type);
        } else {
            view = mInflater.inflate(
                    R.layout.activity_home_main_menu_adapter, null);
            viewMap.put(type, view);
        }

        DYThemeImageView imageView = (DYThemeImageView) view.findViewById(R.id.activity_home_main_menu_adapter_image);
        TextView nameView = (TextView) view.findViewById(R.id.activity_home_main_menu_adapter_text);

        imageView.setChoose(type == chooseType);
        imageView.setChooseImageKey(menuDTOList.get(type).getChooseKey());
        imageView.setDefaultImageKey(menuDTOList.get(type).getDefaultKey());
        imageView.setChooseImageRes(menuDTOList.get(type).getChooseId());
        imageView.setDefaultImageRes(menuDTOList.get(type).getDefaultId());
        nameView.setText(menuDTOList.get(type).getName());
        nameView.setTextColor(context.getResources().getColor(type == chooseType ?
                R.color.app_blue :
                R.color.main_home_menu_normal));

        // The listener is read at click time, so a listener set later still applies. The click
        // itself does not change chooseType.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.OnItemClick(type);
            }
        });
        return view;
    }

    /**
     * 设置消息数
     */
    public void setTextViewNumber(int type, int count) {
        TextView badgeView = (TextView) getView(type).findViewById(R.id.activity_home_main_menu_adapter_message_number);
        // A count of zero or less hides the badge, and a count above 99 shows "99+". For example
        // 150 gives "99+" and 7 gives "7".
        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(count > 99 ? "99+" : count + "");
        }
    }


    /**
     * 设置消息显示
     */
    public void setTextViewDisplay(int type, int count) {
        TextView dotView = (TextView) getView(type).findViewById(R.id.activity_home_main_menu_adapter_message_circle);
        // Shows the dot for any positive count; the count itself is not displayed.
        if (count <= 0) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
    }

    public interface ItemClickListener {
        void OnItemClick(int type);
    }

    /**
     * Per-type menu data: the display name plus the key and resource id for the default and chosen
     * images, passed unchanged to DYThemeImageView.
     */
    public static class HomeMainMenuDTO {
        public String name;
        public int defaultId;
        public String defaultKey;
        public String chooseKey;
        public int chooseId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDefaultId() {
            return defaultId;
        }

        public void setDefaultId(int defaultId) {
            this.defaultId = defaultId;
        }

        public String getDefaultKey() {
            return defaultKey;
        }

        public void setDefaultKey(String defaultKey) {
            this.defaultKey = defaultKey;
        }

        public String getChooseKey() {
            return chooseKey;
        }

        public void setChooseKey(String chooseKey) {
            this.chooseKey = chooseKey;
        }

        public int getChooseId() {
            return chooseId;
        }

        public void setChooseId(int chooseId) {
            this.chooseId = chooseId;
        }
    }
}

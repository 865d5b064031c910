package com.zendaza.dongya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;

import java.util.HashMap;
import java.util.List;

/** Articles of a list (maps of key_id, key_image, key_title, key_summary, key_num): cover, title, summary, reads. */
public class ArticleAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference. Changes the caller makes to the list show after notifyDataSetChanged.
     */
    private final List<HashMap<String, String>> articles;

    public ArticleAdapter(Context context, List<HashMap<String, String>> articles) {
        this.context = context;
        this.articles = articles;
    }

    public HashMap<String, String> getItemMap(int position) {
        return articles.get(position);
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_article, parent, false);
        }
        // A missing key gives null, which setText shows as empty.
        HashMap<String, String> article = articles.get(position);
        ((TextView) view.findViewById(R.id.tv_article_title)).setText(article.get("key_title"));
        ((TextView) view.findViewById(R.id.tv_article_summary)).setText(article.get("key_summary"));
        ((TextView) view.findViewById(R.id.tv_article_num)).setText(article.get("key_num"));
        ((AppContext) context.getApplicationContext()).getHttpHelper()
                .displayImage((ImageView) view.findViewById(R.id.iv_article_image), article.get("key_image"));
        return view;
    }
}

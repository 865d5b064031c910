package com.galrarix.app.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zendaza.dongya.R;

import java.util.List;

/**
 * 表情网格: each name is the picture of that name (an expression of SmileUtils, or the delete key).
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    /**
     * Takes the list as given; each item is the name of a mipmap of this package.
     */
    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated with no parent.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        // Looks the name up again at every bind; a name with no such mipmap gives id 0.
        imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "mipmap",
                getContext().getPackageName()));
        return convertView;
    }
}

package com.zendaza.dongya.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendaza.dongya.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pet's picture: the pet with the apparel it wears, one piece on each part of its body
 * ("apparel_body"); a new piece on a part replaces the one there.
 */
public class PetAvatarView {

    private final Context context;
    private final float scale;
    private final FrameLayout view;
    private final LinearLayout apparelLayout;
    /** The apparel ids worn, by the part of the body they are worn on. */
    private final Map<String, Integer> apparels = new LinkedHashMap<String, Integer>();

    public PetAvatarView(Context context) {
        this(context, 1f);
    }

    /** A copy of another pet's picture, drawn at scale times its size. */
    public PetAvatarView(PetAvatarView other, float scale, boolean editable) {
        this(other.context, scale);
        // Copies the worn entries into this picture's own map, so later changes to either picture
        // stay apart.
        apparels.putAll(other.apparels);
        setEditable(editable);
        showApparels();
    }

    private PetAvatarView(Context context, float scale) {
        this.context = context;
        this.scale = scale;
        // Side length in pixels: the dimension times scale, so 200 px at 0.5 gives 100.
        int size = (int) (context.getResources().getDimension(R.dimen.pet_avatar_size) * scale);
        view = new FrameLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Centred only when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        ImageView pet = new ImageView(context);
        pet.setImageResource(R.mipmap.ic_figure_pet);
        pet.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.addView(pet, new FrameLayout.LayoutParams(size, size));
        apparelLayout = new LinearLayout(context);
        apparelLayout.setOrientation(LinearLayout.VERTICAL);
        view.addView(apparelLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Whether the pet takes touches; a copy shown in a dialog doesn't. */
    public void setEditable(boolean editable) {
        view.setEnabled(editable);
    }

    public View getView() {
        return view;
    }

    public void addApparel(String body, int apparelId) {
        // Replaces whatever is worn on that body part.
        apparels.put(body, apparelId);
        showApparels();
    }

    /**
     * Takes the piece off when it is worn, else puts it on; returns the id of the piece that it
     * replaced on that part of the body, or 0.
     */
    public int toggleApparel(String body, int apparelId) {
        // The id is looked for on every part, but removal clears only the given body part.
        if (isWearing(apparelId)) {
            apparels.remove(body);
            showApparels();
            return 0;
        }
        // put returns the id that was on that part, or null when the part was empty.
        Integer old = apparels.put(body, apparelId);
        showApparels();
        return old == null ? 0 : old;
    }

    public boolean isWearing(int apparelId) {
        // Matches on any part, by the id's value.
        return apparels.containsValue(apparelId);
    }

    /** The ids worn, joined by commas. */
    public String getApparelIds() {
        StringBuilder ids = new StringBuilder();
        // In the order the parts were first filled (LinkedHashMap), e.g. "3,7". The result is
        // empty when nothing is worn.
        for (Integer id : apparels.values()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        return ids.toString();
    }

    private void showApparels() {
        // Rebuilt whole on every change: one image per worn piece, stacked top to bottom.
        apparelLayout.removeAllViews();
        // Half the pet's side wide and a quarter tall: 200 px at scale 1 gives 100 by 50.
        int width = (int) (context.getResources().getDimension(R.dimen.pet_avatar_size) * scale / 2);
        for (Map.Entry<String, Integer> apparel : apparels.entrySet()) {
            ImageView piece = new ImageView(context);
            piece.setImageResource(R.mipmap.ic_figure_apparel);
            piece.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag holds the apparel id and the content description holds the body part.
            piece.setTag(apparel.getValue());
            piece.setContentDescription(apparel.getKey());
            apparelLayout.addView(piece, new LinearLayout.LayoutParams(width, width / 2));
        }
    }
}

package com.galrarix.sdk.assessment.model;

import org.json.JSONObject;

/** One option of a question: its text, its kind (0 normal, 1 exclusive), its score, and whether it is chosen. */
public class ChoiceItem {
    private final String text;
    private final int type;
    private final int score;
    /**
     * This is the only mutable field; selection starts unchecked and is never read from the JSON.
     */
    private boolean checked;

    public ChoiceItem(JSONObject json) {
        text = json.optString("text");
        // A missing type reads as 0, so such an option counts as a normal one; a missing score
        // also reads as 0.
        type = json.optInt("type");
        score = json.optInt("score");
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

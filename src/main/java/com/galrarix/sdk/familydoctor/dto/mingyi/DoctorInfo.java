package com.galrarix.sdk.familydoctor.dto.mingyi;

import org.json.JSONObject;

/**
 * A doctor of the service: card and fee per consultation.
 */
public class DoctorInfo {

    private final int id;
    private final String headImage;
    private final String name;
    private final String jobTitle;
    private final String hospitalName;
    private final String hospitalGrade;
    private final String office;
    private final String goodAt;
    private final int helpNum;
    private final double price;
    private final int duration;
    /**
     * View state only: every doctor starts folded and this is never read from the JSON.
     */
    private boolean folded = true;

    public DoctorInfo(JSONObject json) {
        id = json.optInt("id");
        headImage = json.optString("head_image");
        name = json.optString("name");
        jobTitle = json.optString("job_title");
        hospitalName = json.optString("hospital_name");
        hospitalGrade = json.optString("hospital_grade");
        office = json.optString("office");
        goodAt = json.optString("good_at");
        helpNum = json.optInt("help_num");
        // A missing or non-numeric price falls back to 0.
        price = json.optDouble("price", 0);
        duration = json.optInt("duration");
    }

    public int getId() {
        return id;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalGrade() {
        return hospitalGrade;
    }

    public String getOffice() {
        return office;
    }

    public String getGoodAt() {
        return goodAt;
    }

    /** A description longer than one line can be unfolded. */
    public boolean hasMore() {
        // Counts characters: a 21-character text can unfold, while one of 20 cannot; goodAt is
        // never null because of optString.
        return goodAt.length() > 20;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    public int getHelpNum() {
        return helpNum;
    }

    public double getPrice() {
        return price;
    }

    public int getDuration() {
        return duration;
    }
}

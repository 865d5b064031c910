package com.galrarix.app.homepage.dto;

/**
 * A task recommended for a device: name, icon, page, the coins and days it gives, whether it is recommended and whether the user has it.
 */
public class DeviceRecommendTaskListDTO {

    private String name;
    private String icon;
    private String url;
    /**
     * recommend and have are int codes as received, not booleans, so a reader compares them
     * against a value.
     */
    private int recommend;
    private int have;
    /**
     * day and coin are ints as received, for example 7 days and 20 coins; this class does no
     * arithmetic on them.
     */
    private int day;
    private int coin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

}

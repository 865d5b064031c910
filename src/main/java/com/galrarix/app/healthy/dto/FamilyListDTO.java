/*
 * Holds one record with the strings age, bmi, height, weight, relation_name and result, the ints
 * doctor, info_flag and rights, the longs phone and relation_user, and an optional nested GiftDTO.
 * Every accessor stores or returns its field as it is, with no parsing or checks, so callers get
 * the measurements as text and must convert them themselves. As with the other DTOs in this
 * package, the snake_case field names are the keys a reflection-based mapper such as Gson would
 * read and write.
 */
package com.galrarix.app.healthy.dto;

public class FamilyListDTO {

    /**
     * age, bmi, height and weight are strings, so values are kept exactly as received and may be
     * empty or non-numeric; nothing in this class converts them.
     */
    private String age;
    private String bmi;
    /**
     * doctor, info_flag and rights are plain ints whose meaning this class does not define; when
     * unset they read as 0.
     */
    private int doctor;
    private String family_icon;
    /**
     * Stays null unless a setter or a mapper fills it, so readers must check it before reading any
     * GiftDTO field.
     */
    private GiftDTO gift;
    private String height;
    private int info_flag;
    private long phone;
    private String relation_name;
    private long relation_user;
    private String result;
    private int rights;
    private String weight;

    public String getAge() {
        return age;
    }

    public long getRelation_user() {
        return relation_user;
    }

    public void setRelation_user(long relation_user) {
        this.relation_user = relation_user;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public int getDoctor() {
        return doctor;
    }

    public void setDoctor(int doctor) {
        this.doctor = doctor;
    }

    public String getFamily_icon() {
        return family_icon;
    }

    public void setFamily_icon(String family_icon) {
        this.family_icon = family_icon;
    }

    public GiftDTO getGift() {
        return gift;
    }

    public void setGift(GiftDTO gift) {
        this.gift = gift;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getInfo_flag() {
        return info_flag;
    }

    public void setInfo_flag(int info_flag) {
        this.info_flag = info_flag;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    /**
     * Nested holder of eight plain fields for the gift. It is static, so an instance can be
     * created on its own without an enclosing FamilyListDTO.
     */
    public static class GiftDTO {

        private String button;
        private String image;
        /**
         * instance_id and package_id are ints, while period, url and url_type are kept as strings
         * with no format checks.
         */
        private int instance_id;
        private String name;
        private int package_id;
        private String period;
        private String url;
        private String url_type;

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getInstance_id() {
            return instance_id;
        }

        public void setInstance_id(int instance_id) {
            this.instance_id = instance_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }
    }
}

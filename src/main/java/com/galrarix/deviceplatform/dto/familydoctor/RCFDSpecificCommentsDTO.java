/*
 * Plain data holder for one comment entry: the comment text with a doctor's name and title, a
 * grade, a hospital name and a user phone, all as strings with no validation or defaults.
 */
package com.galrarix.deviceplatform.dto.familydoctor;

public class RCFDSpecificCommentsDTO {

    /**
     * Fields are public as well as having accessors, so callers may read or write them directly;
     * every field starts as null until set.
     */
    public String comment;
    public String doctor_name;
    public String doctor_title;
    public String grade;
    public String hospital_name;
    public String user_phone;

    public String getComment() {
        return comment;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public String getGrade() {
        return grade;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}

package com.galrarix.deviceplatform.dto.highbloodpressure;

/**
 * A doctor of the high blood pressure service.
 */
public class RCHBPDoctorDTO {
    /**
     * None of these fields has a default, so any key missing from the data stays null.
     */
    private String doctor_id;
    private String doctor_icon;
    private String doctor_name;
    private String hospital_name;
    private String profession_name;
    private String title_name;

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_icon() {
        return doctor_icon;
    }

    public void setDoctor_icon(String doctor_icon) {
        this.doctor_icon = doctor_icon;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public void setProfession_name(String profession_name) {
        this.profession_name = profession_name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }
}

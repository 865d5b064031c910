/*
 * Carries five int values for a health history, one each for family, disease, allergy, medication
 * and surgery, as public fields with plain getters and setters; fields and accessors share the
 * same storage and each starts at 0.
 */
package com.galrarix.app.healthy.dto;

import com.galrarix.bean.Bean;

public class HealthHistory extends Bean {

    public int family;
    public int disease;
    public int allergy;
    public int medication;
    public int surgery;

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public int getDisease() {
        return disease;
    }

    public void setDisease(int disease) {
        this.disease = disease;
    }

    public int getAllergy() {
        return allergy;
    }

    public void setAllergy(int allergy) {
        this.allergy = allergy;
    }

    public int getMedication() {
        return medication;
    }

    public void setMedication(int medication) {
        this.medication = medication;
    }

    public int getSurgery() {
        return surgery;
    }

    public void setSurgery(int surgery) {
        this.surgery = surgery;
    }
}

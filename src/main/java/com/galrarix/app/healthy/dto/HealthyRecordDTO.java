/*
 * Bundles a doctor_record string, a ConductWeekly and a HealthHistory in public fields with plain
 * accessors; nothing is created here, so both nested objects stay null until set by whoever builds
 * the record.
 */
package com.galrarix.app.healthy.dto;

public class HealthyRecordDTO {

    public String doctor_record;
    public ConductWeekly conduct_weekly;
    public HealthHistory health_history;

    public String getDoctor_record() {
        return doctor_record;
    }

    public void setDoctor_record(String doctor_record) {
        this.doctor_record = doctor_record;
    }

    public ConductWeekly getConduct_weekly() {
        return conduct_weekly;
    }

    public void setConduct_weekly(ConductWeekly conduct_weekly) {
        this.conduct_weekly = conduct_weekly;
    }

    public HealthHistory getHealth_history() {
        return health_history;
    }

    public void setHealth_history(HealthHistory health_history) {
        this.health_history = health_history;
    }

}

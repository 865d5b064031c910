package com.galrarix.platform.conduct.record.dto;

import java.util.List;

/**
 * A conduct record reply: the day's calories to take and already burnt, and the records of the
 * asked conduct (diet or sleep).
 */
public class RCConductRecordDTO {
    /**
     * Both counts are 0 until set.
     */
    private int need;
    private int yet;
    /**
     * Only the asked conduct's list is filled. The other stays null unless set, so check it before
     * use.
     */
    private List<RCConductRecordDietDTO> dietList;
    private List<RCConductRecordSleepDTO> sleepList;

    public int getNeed() {
        return need;
    }

    public void setNeed(int need) {
        this.need = need;
    }

    public int getYet() {
        return yet;
    }

    public void setYet(int yet) {
        this.yet = yet;
    }

    public List<RCConductRecordDietDTO> getDietList() {
        return dietList;
    }

    public void setDietList(List<RCConductRecordDietDTO> dietList) {
        this.dietList = dietList;
    }

    public List<RCConductRecordSleepDTO> getSleepList() {
        return sleepList;
    }

    public void setSleepList(List<RCConductRecordSleepDTO> sleepList) {
        this.sleepList = sleepList;
    }
}

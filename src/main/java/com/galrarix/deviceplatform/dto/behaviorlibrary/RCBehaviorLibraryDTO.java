package com.galrarix.deviceplatform.dto.behaviorlibrary;

/**
 * Records of the behaviour library for one query.
 */
public class RCBehaviorLibraryDTO {
    /**
     * Both lists start empty, so a query without runs or sleep gives empty lists rather than null,
     * unless a setter passes null.
     */
    private java.util.List<RCBehaviorLibraryRunDTO> runList = new java.util.ArrayList<>();
    private java.util.List<RCBehaviorLibrarySleepDTO> sleepList = new java.util.ArrayList<>();

    public java.util.List<RCBehaviorLibraryRunDTO> getRunList() {
        return runList;
    }

    public void setRunList(java.util.List<RCBehaviorLibraryRunDTO> runList) {
        this.runList = runList;
    }

    public java.util.List<RCBehaviorLibrarySleepDTO> getSleepList() {
        return sleepList;
    }

    public void setSleepList(java.util.List<RCBehaviorLibrarySleepDTO> sleepList) {
        this.sleepList = sleepList;
    }
}

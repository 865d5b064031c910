package com.galrarix.deviceplatform.dto.device;

/**
 * A ride as device data (conduct 2003); the same record as a run without steps.
 */
public class RCDeviceRidingDataDTO extends RCDeviceRunDataDTO {

    /**
     * This is set before read, and read never touches conductId, so a parsed ride stays 2003.
     */
    public RCDeviceRidingDataDTO() {
        conductId = 2003;
    }

    /**
     * Returns null when the text is not such a record.
     */
    public static RCDeviceRidingDataDTO format(String info) {
        RCDeviceRidingDataDTO dto = new RCDeviceRidingDataDTO();
        return dto.read(info) ? dto : null;
    }
}

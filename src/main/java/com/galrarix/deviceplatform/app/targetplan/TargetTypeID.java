/*
 * Plain int type ids, equal to the typeId values held by TargetType's constants.
 */
package com.galrarix.deviceplatform.app.targetplan;

public interface TargetTypeID {

    int MOVING=1000;
    int DIET=1001;
    int SLEEP=1002;
    int BLOODPRESSURE=1003;
    int BLOODSUGAR=1004;
    int WALK=1005;
    int BODYFAT=1006;
    int BLOODOXYGEN=1007;

}

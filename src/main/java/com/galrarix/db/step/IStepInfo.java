/*
 * Names the step table and its columns for DBHelperStep's CREATE statement and DBDataStep's
 * queries; isupload is 1 once uploaded and 0 before.
 */
package com.galrarix.db.step;

public interface IStepInfo {
    static final String STEPINFOID = "_id";
    static final String TIMES = "times";
    static final String STEP = "step";
    static final String ISUPLOAD = "isupload";// 是否已经上传,1为上传,0为未上传
    static final String FROMTYPE = "fromtype"; // 来源
    static final String DATE = "date"; //日期
    static final String OTHERONE = "otherone";
    static final String TB_NAME_STEP = "StepCount";//步数的表名
}

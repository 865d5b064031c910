/* Stand-in for the band SDK's DataQuery (cn.dalrerel.sdk.bong). */
package cn.dalrerel.sdk.bong;

import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.db.DBBongBlock;
import cn.dalrerel.sdk.db.DBBongBlockDao;
import cn.dalrerel.sdk.db.DBCurve;
import cn.dalrerel.sdk.db.DBCurveDao;
import cn.dalrerel.sdk.db.DBHeart;
import cn.dalrerel.sdk.db.DBHeartDao;

import java.util.List;

/**
 * Reads and writes the computed tables. Times are in seconds.
 */
public final class DataQuery {

    private DataQuery() {
    }

    public static List<DBCurve> queryCurve(long startTime, long endTime) {
        return DaoManager.getCurveDao().queryBuilder()
                .where(DBCurveDao.Properties.Time.between(startTime, endTime))
                .orderAsc(DBCurveDao.Properties.Time).list();
    }

    public static List<DBHeart> queryHeart(long startTime, long endTime) {
        return DaoManager.getHeartDao().queryBuilder()
                .where(DBHeartDao.Properties.timestamp.between(startTime, endTime))
                .orderAsc(DBHeartDao.Properties.timestamp).list();
    }

    /**
     * A recomputed block replaces the stored blocks that it overlaps.
     */
    public static void updateBlocks(List<DBBongBlock> blocks) {
        for (DBBongBlock block : blocks) {
            DaoManager.getBongBlockDao().queryBuilder()
                    .where(DBBongBlockDao.Properties.Start_time.lt(block.getEnd_time()),
                            DBBongBlockDao.Properties.End_time.gt(block.getStart_time()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        DaoManager.getBongBlockDao().insertOrReplaceInTx(blocks);
    }
}

package cn.dalrerel.sdk.bong;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import cn.dalrerel.sdk.DaoManager;
import cn.dalrerel.sdk.db.DBWaitingBlock;
import cn.dalrerel.sdk.db.DBWaitingBlockDao;

import java.util.ArrayList;

/**
 * Stores waiting blocks only when they do not duplicate or overlap an existing stored interval.
 */
public final class WaitingBlockSaver {

    /**
     * 保存的数据要求如下
     * 若
     * (l1,r1)为最清理后的区间
     * (l2,r2)为新存入的区间
     * (l2,r2)内部一定没有重复区间
     * 那么保存的区间意义下符合条件 1. \forall x \in (l1,r1), x \notin (l2,r2)
     * 2. \forall x \in (l2,r2), x \notin (l1,r1)
     */
    public static void saveWaitingBlocks(ArrayList<DBWaitingBlock> blocks) {
        // An empty list does nothing. A null list would throw.
        if (blocks.size() == 0) {
            return;
        }
        for (DBWaitingBlock block : blocks) {
            // Unboxing here throws if a block has a null start or end time.
            long start = block.getStart_time();
            long end = block.getEnd_time();
            // A fresh query builder is used for each block, so conditions from one block never
            // carry over to the next.
            QueryBuilder<DBWaitingBlock> query = DaoManager
                    .getWaitingBlockDao().queryBuilder();

            // The first condition matches a stored interval that contains the new one, starting at
            // or before start and ending at or after end.
            final WhereCondition con1 = query.and(
                    DBWaitingBlockDao.Properties.end_time.ge(end),
                    DBWaitingBlockDao.Properties.start_time.le(start));

            // The second condition matches a stored interval that starts at or before the new
            // start and ends within the new interval.
            final WhereCondition con2 = query.and(
                    DBWaitingBlockDao.Properties.end_time.between(start, end),
                    DBWaitingBlockDao.Properties.start_time.le(start),
                    DBWaitingBlockDao.Properties.end_time.gt(start));

            // The third condition matches a stored interval that starts within the new interval
            // and ends at or after the new end.
            final WhereCondition con3 = query.and(
                    DBWaitingBlockDao.Properties.start_time.between(start, end),
                    DBWaitingBlockDao.Properties.end_time.ge(end),
                    DBWaitingBlockDao.Properties.start_time.lt(end));
            // The stored block's start equal to the new start, or any of the three cases above,
            // counts as a conflict.
            query.whereOr(DBWaitingBlockDao.Properties.start_time.eq(start),
                    con1,
                    con2, con3);
            Long count = query.buildCount().forCurrentThread().count();
            // The block is inserted only when no stored interval conflicts with it. Blocks in the
            // same list are checked against those already inserted earlier in the loop.
            if (count == 0) {
                DaoManager.getWaitingBlockDao().insertOrReplace(block);
            }
        }
    }

}

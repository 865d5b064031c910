/*
 * Holds one row of the DBWAITING_BLOCK table as nullable boxed fields, which DBWaitingBlockDao
 * fills from a cursor or writes into an insert.
 */
package cn.dalrerel.sdk.db;

public class DBWaitingBlock {

    /**
     * Stays null until an insert, after which the DAO stores the generated row id here.
     */
    private Long id;
    private Long start_time;
    private Long end_time;
    private Integer present_type;

    public DBWaitingBlock() {
    }

    public DBWaitingBlock(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the table's column order, which DBWaitingBlockDao.readEntity
     * relies on when it builds instances.
     */
    public DBWaitingBlock(Long id, Long start_time, Long end_time, Integer present_type) {
        this.id = id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.present_type = present_type;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public Long getId() {
        return id;
    }

    public Integer getPresent_type() {
        return present_type;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPresent_type(Integer present_type) {
        this.present_type = present_type;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }
}

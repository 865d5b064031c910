/*
 * Holds paging, position and status values for a consultation, each written through its own
 * setter; there are no getters, and the class does not implement Model.
 */
package com.welvidex.ftconsult.data;

public class ConsultParams {
    /**
     * This is the only long field; every int field stays 0 until its setter is called.
     */
    private long busiId;
    private int status;
    private int code;
    private int count;
    private int offset;
    private int pageSize;
    private int total;
    private int index;
    private int flag;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBusiId(long busiId) {
        this.busiId = busiId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

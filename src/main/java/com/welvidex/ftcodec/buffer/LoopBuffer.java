/*
 * A fixed-size ring buffer of bytes. write copies bytes in at wpos, and read copies bytes out from
 * rpos into a Data, splitting the copy where it passes the end. Both positions wrap modulo size.
 * rpos equal to wpos can mean empty or full, and the full flag tells the two apart. The array has
 * align extra bytes past the end, which write keeps equal to the first align bytes.
 */
package com.welvidex.ftcodec.buffer;

public class LoopBuffer {
    /**
     * 构造函数
     * @param maxDataSize       循环缓冲区最大数据长度
     */
    public LoopBuffer(int maxDataSize) {
        this(maxDataSize, 0);
    }

    /**
     * 构造函数
     * @param maxDataSize       最大数据长度
     * @param maxReadSize       一次读取最大数据长度
     */
    public LoopBuffer(int maxDataSize, int maxReadSize) {
        if (maxDataSize <= 0) {
            throw new IllegalArgumentException("size <=0");
        } else if (maxReadSize < 0) {
            throw new IllegalArgumentException("align < 0");
        }
        size = maxDataSize;
        align = maxReadSize;
        buff = new byte[size + align];
    }

    /**
     * 清空缓冲区中所有数据，即缓冲区恢复到初始状态
     */
    public void clear() {
        wpos = 0;
        rpos = 0;
        full = false;
    }

    /**
     * 获取缓冲区分配的数据区长度
     * @return 返回缓冲区分配的数据区长度
     */
    public int getBuffSize() {
        return this.size;
    }

    /**
     * 获取缓冲区中已经存放的数据长度
     * @return 返回缓冲区中已经存放的数据长度
     */
    public int getDataSize() {
        return this.size - getFreeSize();
    }

    /**
     * 获取缓冲区中空闲区域的长度
     * @return 返回缓冲区中空闲区域的长度
     */
    public int getFreeSize() {
        // When the positions are equal, the ring is either full with no room or empty with every
        // byte free.
        if (rpos == wpos) {
            return full ? 0 : this.size;
        } else {
            // Free space runs from wpos up to rpos, and size is added when rpos lies behind wpos.
            // Example: size 8, rpos 2, wpos 5 gives 10 - 5 = 5 free.
            int rend = wpos < rpos ? rpos : this.size + rpos;
            return rend - wpos;
        }
    }

    /**
     * 从缓冲区中读取数据
     * @param data 存放读取数据的容器
     * @param size 读取数据的长度
     * @return 读取数据成功返回true，否则返回false
     */
    public boolean read(Data data, int size) {
        if (size <= 0) {
            return false;
        }
        // A read takes all or nothing: nothing is consumed unless size bytes are present.
        if (getDataSize() < size) {
            return false;
        }

        data.setSize(0);
        // Example: with size 8 and rpos 6, reading 4 bytes takes bytes 6 and 7 and then 0 and 1,
        // leaving rpos at 2.
        if (rpos + size > this.size) {
            int sizeTail = this.size - rpos;
            data.append(buff, rpos, sizeTail);
            data.append(buff, 0, size - sizeTail);
        } else {
            data.append(buff, rpos, size);
        }

        rpos = (rpos + size) % this.size;
        full = false;
        return true;
    }

    /**
     * 向缓冲区中写入数据
     * @param buff      数据区
     * @param offset    数据区中起始读取位置偏移值
     * @param size      需要从数据区读取的数据长度
     * @return 写入数据成功返回true，否则返回false
     */
    public boolean write(byte[] buff, int offset, int size) {
        if (this.buff == null) {
            return false;
        }
        if (size <= 0) {
            return false;
        }
        if (getFreeSize() < size) {
            return false;
        }

        if (wpos + size > this.size) {
            int sizeTail = this.size - wpos;
            System.arraycopy(buff, offset, this.buff, wpos, sizeTail);
            System.arraycopy(buff, offset + sizeTail, this.buff, 0, size - sizeTail);
        } else {
            System.arraycopy(buff, offset, this.buff, wpos, size);
        }

        wpos = (wpos + size) % this.size;
        // wpos - size is negative after a wrap, and below align when the write began in the first
        // align bytes. In either case the head may have changed, so it is copied again into the
        // tail.
        if (wpos - size < align) {
            System.arraycopy(this.buff, 0, this.buff, this.size, align);
        }
        // If a successful write lands exactly on rpos, every byte is taken.
        if (wpos == rpos) {
            full = true;
        }
        return true;
    }

    private byte[] buff;    // 数据区
    private int size;       // 缓冲区数据区长度
    private int align;      // 一次读取最大数据长度
    private int rpos;       // 数据读取位置
    private int wpos;       // 数据写入位置
    private boolean full;   // 缓冲区已满标记
}

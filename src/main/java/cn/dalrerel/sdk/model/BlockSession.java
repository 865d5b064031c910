/*
 * Groups a run of BongBlock records into one block whose own fields hold the summed totals and the
 * overall time span, while keeping the individual blocks. addBlock makes each new block the
 * current first block and moves the previous one to the front of the list. openGroup switches
 * every overridden getter between the group totals and the values of the first block alone. The
 * same object can therefore stand for the summary row or for its newest entry. A first block must
 * exist before the group is opened, since the open branches read from it.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 由一系列运动块合成的列表队
 */
public class BlockSession extends BongBlock {

    /**
     * Blocks that have been replaced as first block, most recently replaced first; the current
     * first block is never in this list.
     */
    private List<BongBlock> mBlockList = new ArrayList<>();
    private BongBlock mFirstBlock = null;
    private boolean mGroupOpen = false;

    /**
     * 加入BongBlock：新块成为首块并标记为子项目，原首块移入列表，各项数值累加
     */
    public void addBlock(BongBlock block) {
        if (mFirstBlock == null) {
            setStart_time(block.getStart_time());
        } else {
            mBlockList.add(0, mFirstBlock);
        }
        mFirstBlock = block;
        block.setChild(true);
        setEnd_time(block.getEnd_time());
        setEnergy(super.getEnergy() + block.getEnergy());
        setSteps(super.getSteps() + block.getSteps());
        setDistance(super.getDistance() + block.getDistance());
        setSwings(super.getSwings() + block.getSwings());
        setCycles(super.getCycles() + block.getCycles());
    }

    public List<BongBlock> getBlockList() {
        return mBlockList;
    }

    /**
     * This override and the ones after it share one pattern: when the group is open they return
     * the first block's value, and when it is closed they return the accumulated group value.
     */
    @Override
    public int getCycles() {
        if (mGroupOpen) {
            return mFirstBlock.getCycles();
        } else {
            return super.getCycles();
        }
    }

    @Override
    public int getDistance() {
        if (mGroupOpen) {
            return mFirstBlock.getDistance();
        } else {
            return super.getDistance();
        }
    }

    @Override
    public long getEnd_time() {
        if (mGroupOpen) {
            return mFirstBlock.getEnd_time();
        } else {
            return super.getEnd_time();
        }
    }

    @Override
    public float getEnergy() {
        if (mGroupOpen) {
            return mFirstBlock.getEnergy();
        } else {
            return super.getEnergy();
        }
    }

    public BongBlock getFirstBlock() {
        return mFirstBlock;
    }

    @Override
    public int getPresent_type() {
        if (mGroupOpen) {
            return mFirstBlock.getPresent_type();
        } else {
            return super.getPresent_type();
        }
    }

    @Override
    public SportType getSportType() {
        if (mGroupOpen) {
            return mFirstBlock.getSportType();
        } else {
            return super.getSportType();
        }
    }

    @Override
    public long getStart_time() {
        if (mGroupOpen) {
            return mFirstBlock.getStart_time();
        } else {
            return super.getStart_time();
        }
    }

    @Override
    public int getSteps() {
        if (mGroupOpen) {
            return mFirstBlock.getSteps();
        } else {
            return super.getSteps();
        }
    }

    @Override
    public int getSwings() {
        if (mGroupOpen) {
            return mFirstBlock.getSwings();
        } else {
            return super.getSwings();
        }
    }

    @Override
    public long getTimeLength() {
        if (mGroupOpen) {
            return mFirstBlock.getTimeLength();
        } else {
            return super.getTimeLength();
        }
    }

    @Override
    public boolean isChild() {
        if (mGroupOpen) {
            return mFirstBlock.isChild();
        } else {
            return super.isChild();
        }
    }

    public boolean isGroupOpen() {
        return mGroupOpen;
    }

    /**
     * 打开小组，比如将一个列表展开
     */
    public void openGroup(boolean openOrClose) {
        mGroupOpen = openOrClose;
    }

    public void setFirstBlock(BongBlock block) {
        mFirstBlock = block;
    }
}

/*
 * Holds the two long account IDs for an account merge, the one kept and the one removed, each
 * public with a getter and setter.
 */
package com.galrarix.network.databean.my;

import com.galrarix.network.databean.Bean;

/**
 * 
 * 合并账号
 */

public class BeanPutMergeAccount  extends Bean {	
	
	/**
	 * 保留账号
	 */
	public long keep;
	/**
	 * 移除账号
	 */
	public long remove;
	public long getKeep() {
		return keep;
	}
	public void setKeep(long keep) {
		this.keep = keep;
	}
	public long getRemove() {
		return remove;
	}
	public void setRemove(long remove) {
		this.remove = remove;
	}
	
	

}

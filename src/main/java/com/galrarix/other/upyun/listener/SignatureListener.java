package com.galrarix.other.upyun.listener;

/**
 * Supplies the signature for the given content; how it is computed is left to the implementer.
 */
public interface SignatureListener {

	/**
	 * 签名
	 * 
	 * @param content
	 *            待签名的内容
	 * @return 签名结果
	 */
	public String getSignature(String content);

}

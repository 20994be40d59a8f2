package com.lannorio.realname;

/**
 * 检测是否认证结果回调接口
 *
 */
public interface CheckRealNameListener {
	/**
	 * 查询结果回调
	 * @param isVerify 是否已经认证
	 * @param errorMsg 错误信息
	 */
	void onResult(boolean isVerify, String errorMsg);
}

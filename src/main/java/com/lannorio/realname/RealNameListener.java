/*
 * Callbacks for verification success, check results and failure, each with one string.
 */
package com.lannorio.realname;

/**
 * 实名认证回调
 */
public interface RealNameListener {
	void onRealNameSuccess(String param);

	void onCheckRealName(String param);

	void onRealNameFail(String msg);
}

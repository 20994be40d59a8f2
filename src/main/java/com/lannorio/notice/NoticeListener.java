package com.lannorio.notice;

/**
 * Result of fetchNotice.
 */
public interface NoticeListener {
    void OnNoticeFinish(boolean success, String result);
}

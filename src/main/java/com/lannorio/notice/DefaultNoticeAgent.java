package com.lannorio.notice;

/**
 * Fallback agent. A notice request reports failure to the listener at once.
 */
public class DefaultNoticeAgent extends NoticeAgent {
    @Override
    public void fetchNotice(String extra, NoticeListener noticeListener) {
        if (null != noticeListener) {
            noticeListener.OnNoticeFinish(false, "");
        }
    }
}

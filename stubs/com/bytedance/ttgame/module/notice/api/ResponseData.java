// Stand-in for the vendor SDK's notice answer: the list of notices.
package com.bytedance.ttgame.module.notice.api;

import java.util.List;

public class ResponseData {
    private List<Notice> data;

    public List<Notice> getData() {
        return data;
    }
}

package com.ixvavia.base.bean;

import java.util.List;

/**
 * 操作记录分页。
 */
public class RecordBean {
    private List<LogBean> logs;

    public List<LogBean> getLogs() {
        return logs;
    }

    public static class LogBean {
    }
}

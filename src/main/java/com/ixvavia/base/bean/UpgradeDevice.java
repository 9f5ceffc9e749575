package com.ixvavia.base.bean;

/**
 * 设备升级推送事件：pushAction "upgrade_rate" 时 data 为进度 0-100，"upgrade_result" 时 1 成功、0 失败。
 */
public class UpgradeDevice {
    private String pushAction;
    private int data;

    public String getPushAction() {
        return pushAction;
    }

    public void setPushAction(String pushAction) {
        this.pushAction = pushAction;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}

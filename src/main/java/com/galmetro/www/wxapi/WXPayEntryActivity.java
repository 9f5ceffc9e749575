package com.galmetro.www.wxapi;

/**
 * Where WeChat Pay returns to the app (its SDK's convention); the payment's answer goes out as
 * "action_wx_resp" like every other WeChat answer.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}

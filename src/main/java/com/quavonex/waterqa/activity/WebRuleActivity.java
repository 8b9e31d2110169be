package com.quavonex.waterqa.activity;

/**
 * 使用说明页：与WebActivity相同（TITLE、URL）
 */
public class WebRuleActivity extends WebActivity {
}

/*
 * initAdData answers through one of these; onFailed carries the reason text.
 */
package com.tendcloud.wd.admix.listener;

/**
 * 聚合SDK初始化回调
 */
public interface SDKInitListener {
    void onSuccess();

    void onFailed(String msg);
}

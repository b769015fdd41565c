/*
 * HttpUtils calls exactly one of these, on its worker thread.
 */
package com.tendcloud.wd.admix.listener;

/**
 * 网络请求结果回调
 */
public interface IResultCallBack {
    void onSuccess(String result);

    void onFailed(Exception e);
}

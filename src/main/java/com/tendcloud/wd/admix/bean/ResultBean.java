/*
 * An answer without a data key leaves getData returning null.
 */
package com.tendcloud.wd.admix.bean;

/**
 * 接口返回数据，Gson按字段名解析
 */
public class ResultBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}

/*
 * Sends a Long id and a name under the keys id and name, the same pair that
 * PasswordParams.setIdAndName writes.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * ID与名称请求参数类
 */
public class IdNameParams extends BaseParams {


    /**
     * 设置ID与名称
     *
     * @param id   ID
     * @param name 名称
     */
    public void setIdAndName(Long id, String name) {
        setId(id);
        setName(name);
    }

    private void setName(String name) {
        addParams("name", name);
    }

    private void setId(Long id) {
        addParams("id", id);
    }
}

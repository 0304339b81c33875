package com.sylelix.countrypicker;

import androidx.annotation.NonNull;

/**
 * 含有标签文字的对象
 *
 */

public interface Labeled {

    /**
     * @return 返回对象的标签文字
     */
    @NonNull
    String getLabel();

}

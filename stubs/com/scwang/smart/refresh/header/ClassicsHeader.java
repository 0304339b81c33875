// Stand-in for SmartRefreshLayout's classic header (see layout/api/RefreshLayout.java): a text line.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
    }
}

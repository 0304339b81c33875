// Stand-in for SmartRefreshLayout's classic footer (see layout/api/RefreshLayout.java): a text line.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
    }
}

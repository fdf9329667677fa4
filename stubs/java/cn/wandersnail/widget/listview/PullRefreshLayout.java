// Stand-in for the cn.wandersnail widget library (not served): PullRefreshLayout, a pull-down-to-refresh
// container; the app uses only setOnRefreshListener and setRefreshing, which SwipeRefreshLayout provides.
package cn.wandersnail.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullRefreshLayout extends SwipeRefreshLayout {
    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the cn.wandersnail widget library (not served): DialogEventObserver, the events a BaseDialog
// reports to observers registered with registerEventObserver; every method is optional.
package cn.wandersnail.widget.dialog;

public interface DialogEventObserver {
    default void onShow() {
    }

    default void onDismiss() {
    }

    default void onCancel() {
    }

    default void onBackPressed() {
    }
}

// Stand-in for cn.wandersnail commons-android (not served): a data item with a checked flag, written from the app's calls.
package cn.wandersnail.commons.base.entity;

public class CheckableItem<T> {
    private final T data;
    private boolean checked;

    /** Unchecked. */
    public CheckableItem(T data) {
        this(data, false);
    }

    public CheckableItem(T data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

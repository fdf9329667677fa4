// Stand-in for cn.wandersnail commons-android (not served): generic single-value callback, written from the app's calls.
package cn.wandersnail.commons.base.interfaces;

public interface Callback<T> {
    void onCallback(T obj);
}

// Stand-in for cn.wandersnail commons-android (not served): marker of objects an Observable notifies,
// written from the app's calls.
package cn.wandersnail.commons.observer;

public interface Observer {
}

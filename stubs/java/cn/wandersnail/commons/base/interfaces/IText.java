// Stand-in for cn.wandersnail commons-android (not served): something that provides a display text, written from the app's calls.
package cn.wandersnail.commons.base.interfaces;

public interface IText {
    String getText();
}

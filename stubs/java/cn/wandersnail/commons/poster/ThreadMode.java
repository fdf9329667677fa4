// Stand-in for cn.wandersnail commons-android (not served): thread on which an observer method is called,
// written from the app's calls.
package cn.wandersnail.commons.poster;

public enum ThreadMode {
    /** Posted to the main Looper. */
    MAIN,
    /** Called at once on the thread that notifies. */
    POSTING,
    /** Run on the dispatcher's executor. */
    BACKGROUND
}

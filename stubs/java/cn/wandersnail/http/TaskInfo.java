// Stand-in for cn.wandersnail easyhttp2 (not served): base of transfer task infos, carrying the task state, written from the app's calls.
package cn.wandersnail.http;

public abstract class TaskInfo {
    public enum State {
        IDLE, START, ONGOING, COMPLETED, CANCEL, ERROR
    }

    protected volatile State state = State.IDLE;

    public State getState() {
        return state;
    }
}

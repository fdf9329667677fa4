// Stand-in for the MobSMS SDK (not served here): receives the outcome of SMSSDK requests, written from
// the app's calls.
package cn.smssdk;

/**
 * Subclass and register with {@link SMSSDK#registerEventHandler}. afterEvent is called on a
 * background thread.
 */
public abstract class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on RESULT_ERROR a Throwable whose message is JSON {"status":int,"detail":"..."}
     */
    public void afterEvent(int event, int result, Object data) {
    }
}

// Stand-in for the MobSMS SDK (not served here): an SMS verification service that answers "unavailable",
// written from the app's calls.
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * No Mob SMS cloud can be reached from here, so no code is ever sent or checked: every request ends,
 * on a background thread, in afterEvent(event, RESULT_ERROR, Throwable) for each registered handler.
 * The Throwable's message is JSON {"status":503,"detail":"..."}; 503 means the service is unavailable
 * (none of the statuses that describe a wrong phone number or code).
 */
public final class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 2;

    /** Status reported for every request: the SMS service cannot be reached. */
    private static final int STATUS_SERVICE_UNAVAILABLE = 503;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SMSSDK");
        thread.setDaemon(true);
        return thread;
    });

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** Asks for a code to be sent by SMS to phone (country is the calling code, e.g. "86"). */
    public static void getVerificationCode(String country, String phone) {
        fail(EVENT_GET_VERIFICATION_CODE, "SMS service unreachable: no verification code sent to +"
                + country + " " + phone);
    }

    /** Asks whether code is the one sent to phone. */
    public static void submitVerificationCode(String country, String phone, String code) {
        fail(EVENT_SUBMIT_VERIFICATION_CODE, "SMS service unreachable: verification code for +"
                + country + " " + phone + " not checked");
    }

    private static void fail(final int event, String detail) {
        final String message = "{\"status\":" + STATUS_SERVICE_UNAVAILABLE + ",\"detail\":\""
                + jsonEscape(detail) + "\"}";
        WORKER.execute(() -> {
            for (EventHandler handler : HANDLERS) {
                handler.afterEvent(event, RESULT_ERROR, new Throwable(message));
            }
        });
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

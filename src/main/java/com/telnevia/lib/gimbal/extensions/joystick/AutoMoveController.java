package com.telnevia.lib.gimbal.extensions.joystick;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.data.TargetAngle;

import java.util.List;

/**
 * Moves the gimbal through a list of target angles, one axis target at a time.
 * <p>
 * Java so that Kotlin callers can use both forms: {@code controller.trackPoints = points} and
 * {@code setTrackPoints(points)}, {@code controller.isRunning} and {@code isRunning()}.
 */
public interface AutoMoveController {
    /**
     * Points of the next run; ignored while running.
     */
    void setTrackPoints(@NonNull List<TargetAngle> trackPoints);

    /**
     * Points set by {@link #setTrackPoints(List)}.
     */
    @NonNull
    List<TargetAngle> getTrackPoints();

    /**
     * Whether the gimbal is re-centred when a run ends (default true).
     */
    void setResetWhenOver(boolean reset);

    /**
     * Re-centres the gimbal, then moves through the points.
     */
    void start();

    /**
     * Moves through the points from the current position.
     */
    void startWithoutReset();

    void stop();

    /**
     * Continues after a point with {@code needWait}.
     */
    void next();

    boolean isRunning();

    void setCallback(@Nullable Callback callback);

    interface Callback {
        void onStart();

        void onFinish();

        void onCancel();

        /**
         * @param code 0 not connected, 1 read retries exhausted, 2 set retries exhausted, 4 not
         *             supported, 5 target not reached in time, 6 rotation failed, 7 no points or
         *             initialisation timed out, 8 already running
         */
        void onError(int code, @NonNull String msg);

        void onArrive(@NonNull AutoMoveController controller, @NonNull TargetAngle angle);

        default void onLog(int level, @NonNull String msg) {
        }
    }
}

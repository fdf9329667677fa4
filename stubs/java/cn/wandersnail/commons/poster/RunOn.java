// Stand-in for cn.wandersnail commons-android (not served): chooses the thread an observer method runs on,
// written from the app's calls.
package cn.wandersnail.commons.poster;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an observer method (the implementation, not the interface declaration) to choose the thread it
 * is called on; without it the dispatcher's default mode applies.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunOn {
    ThreadMode value();
}

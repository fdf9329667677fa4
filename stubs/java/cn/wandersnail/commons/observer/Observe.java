// Stand-in for cn.wandersnail commons-android (not served): marks observer methods an Observable may call,
// written from the app's calls.
package cn.wandersnail.commons.observer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only consulted when the {@link Observable} was created with {@code isObserveAnnotationRequired = true}:
 * then only methods carrying this annotation are called.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Observe {
}

// Stand-in for AndroidEventBus' @Subscriber (org.simple.eventbus is not served): marks a one-parameter
// method that EventBus.register picks up. The app uses it without attributes.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}

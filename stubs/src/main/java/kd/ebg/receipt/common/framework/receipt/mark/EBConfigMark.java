package kd.ebg.receipt.common.framework.receipt.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;

/** Stand-in for the platform's mark of a setting field, filled by EBConfigBuilder. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EBConfigMark {
    String name();

    String configName() default "";

    ConfigDataType dataType() default ConfigDataType.OPTON;

    String[] optionValues() default {};

    String defaultValue() default "";

    boolean required() default false;

    String desc() default "";
}

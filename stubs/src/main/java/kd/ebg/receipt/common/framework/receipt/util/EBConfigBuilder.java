package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Objects;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.utils.string.StrUtil;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Stand-in for the platform's settings builder: fills the @EBConfigMark fields of a new instance. */
public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    /** The system's settings: the host's settings of the current context. */
    public <T> T buildConfig(Class<T> cls) {
        return build(cls, EBContext.getContext().getParameter());
    }

    /** The bank login's settings; those of another bank login than the context's are not on this host. */
    public <T> T buildConfig(Class<T> cls, String bankLoginId) {
        EBContext context = EBContext.getContext();
        return build(cls, Objects.equals(bankLoginId, context.getBankLoginID()) ? context.getParameter() : key -> null);
    }

    private <T> T build(Class<T> cls, IParameter parameter) {
        try {
            T config = cls.getDeclaredConstructor().newInstance();
            for (Field field : cls.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark != null) {
                    String value = parameter.getBankParameter(mark.name());
                    field.setAccessible(true);
                    field.set(config, StrUtil.isEmpty(value) ? mark.defaultValue() : value);
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package kd.ebg.egf.common.exception;

/** Stand-in for the platform's exception factory. */
public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null, null);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(cause.getMessage(), null, cause);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, null, cause);
    }

    public static EBServiceException serviceException(String message, String errorCode, Throwable cause) {
        return new EBServiceException(message, errorCode, cause);
    }
}

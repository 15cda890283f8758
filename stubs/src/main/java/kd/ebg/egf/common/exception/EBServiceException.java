package kd.ebg.egf.common.exception;

/** Stand-in for the platform's service exception. */
public class EBServiceException extends RuntimeException {
    private final String errorCode;

    public EBServiceException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

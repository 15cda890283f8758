package kd.ebg.receipt.common.framework.receipt.exception;

/** Stand-in for the platform's receipt exception. */
public class ReceiptException extends RuntimeException {
    public ReceiptException(String message) {
        super(message);
    }

    public ReceiptException(String message, Throwable cause) {
        super(message, cause);
    }
}

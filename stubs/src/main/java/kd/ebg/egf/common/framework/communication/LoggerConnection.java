package kd.ebg.egf.common.framework.communication;

import kd.ebg.receipt.common.framework.frame.EBGLogger;

/** Stand-in for the platform's message log. */
public class LoggerConnection {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(LoggerConnection.class);

    public static void writeLogger(String type, String message) {
        logger.info("{}: {}", type, message);
    }
}

package kd.ebg.egf.common.framework.frame;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the platform's sequence generator. */
public class Sequence {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** 18 characters: yyMMddHHmmss and a 6-digit counter. */
    public static String gen18Sequence() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))
                + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}

package kd.ebg.egf.common.framework.communication.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import kd.ebg.egf.common.context.EBContext;

/** Stand-in for the platform's stream helper, in the context's charset. */
public class IOUtils {
    public static void sendFully(OutputStream os, String message) {
        try {
            os.write(message.getBytes(EBContext.getContext().getCharsetName()));
            os.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readFully(InputStream is) {
        try {
            return new String(is.readAllBytes(), EBContext.getContext().getCharsetName());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void closeOutputStreamQuietly(OutputStream os) {
        try {
            os.close();
        } catch (IOException ignored) {
            // quietly
        }
    }
}

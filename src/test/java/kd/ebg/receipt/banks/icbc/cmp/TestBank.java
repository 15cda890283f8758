package kd.ebg.receipt.banks.icbc.cmp;

import bankstub.NcSafeClientStub;
import host.IcbcCmpExample;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test support: the example's settings with the test's own values, the host on them, bank answers and zips. */
public final class TestBank {
    /**
     * One stub is shared by every test in the JVM and is never closed.
     */
    private static NcSafeClientStub bank;

    private TestBank() {
    }

    /** The host on the front-end client stand-in, started once on free ports over example/bank-data.xml. */
    public static synchronized IcbcCmpExample bankHost() throws Exception {
        if (bank == null) {
            // Port 0 lets the system pick free ports, which are read back for the host settings.
            // GBK here must match the charset in answer().
            bank = new NcSafeClientStub(new File("example/bank-data.xml"), 0, 0, "GBK");
        }
        // Each call builds a fresh host on example/icbc.properties, with only the two ports
        // overridden.
        return host("exchangePort", String.valueOf(bank.getExchangePort()), "signPort", String.valueOf(bank.getSignPort()));
    }

    public static IcbcCmpExample host(String... keyValues) {
        Properties settings = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("example/icbc.properties")), StandardCharsets.UTF_8)) {
            settings.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Arguments are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            settings.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return new IcbcCmpExample(settings);
    }

    /** The front-end client's answer form of an answer XML. */
    public static String answer(String xml) {
        return "reqData=" + Base64.getEncoder().encodeToString(xml.getBytes(Charset.forName("GBK")));
    }

    /** A zip whose entries are the given names. */
    public static void zip(Path zip, String... names) throws IOException {
        Files.createDirectories(zip.getParent());
        try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zos = new ZipOutputStream(out)) {
            for (String name : names) {
                zos.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name, so entries are never empty and never alike.
                zos.write(name.getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
    }
}

package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;

/** Stand-in for the platform's message-form receipt template and its exchange connection steps. */
public abstract class AbstractReceiptImpl implements IBankService {
    private long lastCall;

    public abstract ReceiptResponseEB queryReceipt(ReceiptRequest request);

    public void configFactory(ConnectionFactory factory) {
    }

    /** The least time between two calls, in milliseconds. */
    public long getInterval() {
        return 0;
    }

    public synchronized boolean canDoIt() {
        long now = System.currentTimeMillis();
        if (now - lastCall < getInterval()) {
            return false;
        }
        lastCall = now;
        return true;
    }

    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        return factory;
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.createConnection();
    }

    public void openConnection(IConnection connection) throws IOException {
        EBContext.getContext().setConnection(connection);
        connection.openConnection();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    public void send(OutputStream os, String message) {
        IOUtils.sendFully(os, message);
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public String recv(InputStream is) {
        return IOUtils.readFully(is);
    }

    public boolean needLock() {
        return true;
    }

    public abstract boolean match(ReceiptRequest request);

    public abstract String pack(ReceiptRequest request);

    public abstract ReceiptResponseEB parse(ReceiptRequest request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();
}

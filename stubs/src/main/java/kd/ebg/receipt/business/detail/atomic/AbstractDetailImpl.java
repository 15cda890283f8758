package kd.ebg.receipt.business.detail.atomic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

/** Stand-in for the platform's detail template: pack, send over the exchange connection, receive, parse. */
public abstract class AbstractDetailImpl implements IBankService {
    public void configFactory(ConnectionFactory factory) {
    }

    public boolean match(BankDetailRequest request) {
        return true;
    }

    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        String requestStr = pack(request);
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        IConnection connection = factory.createConnection();
        EBContext.getContext().setConnection(connection);
        String responseStr;
        try {
            connection.openConnection();
            try (OutputStream os = connection.getOutputStream()) {
                IOUtils.sendFully(os, requestStr);
            }
            try (InputStream is = connection.getInputStream()) {
                responseStr = IOUtils.readFully(is);
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return parse(request, responseStr);
    }

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();
}

package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.IParameter;

/**
 * Stand-in for the platform's connection factory: the exchange and signing connections of ICBC's
 * front-end client, from the bank login's parameters (ip, exchangePort, exchangeUri, signPort, protocols, timeout).
 */
public class ConnectionFactory {
    private final IParameter parameter;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private ConnectionFactory(IParameter parameter) {
        this.parameter = parameter;
    }

    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory(EBContext.getContext().getParameter());
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The exchange connection: exchangeProtocol://ip:exchangePort + exchangeUri. */
    public IConnection createConnection() {
        return create("exchangeProtocol", "exchangePort", parameter.getBankParameter("exchangeUri"));
    }

    /** The signing connection: signProtocol://ip:signPort. */
    public IConnection createSignConnection() {
        return create("signProtocol", "signPort", "");
    }

    private IConnection create(String protocolKey, String portKey, String uri) {
        String url = parameter.getBankParameter(protocolKey) + "://" + parameter.getBankParameter("ip") + ":"
                + parameter.getBankParameter(portKey) + (uri == null ? "" : uri);
        int timeoutSeconds = Integer.parseInt(parameter.getBankParameter("timeout"));
        return new SSLConnection(url, new LinkedHashMap<>(headers), timeoutSeconds * 1000);
    }
}

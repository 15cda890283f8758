package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import kd.ebg.egf.common.framework.communication.util.IOUtils;

/** Stand-in for the platform's HTTP(S) connection: a POST to the url with the factory's headers. */
public class SSLConnection implements IConnection {
    private final String url;
    private final Map<String, String> headers;
    private final int timeoutMillis;
    private HttpURLConnection connection;

    public SSLConnection(String url, Map<String, String> headers, int timeoutMillis) {
        this.url = url;
        this.headers = headers;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void openConnection() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        headers.forEach(connection::setRequestProperty);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void sendMsg(OutputStream os, String message) {
        IOUtils.sendFully(os, message);
    }

    public String getResponse(InputStream is) {
        return IOUtils.readFully(is);
    }
}

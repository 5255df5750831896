package com.mivaro.mininet;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Defines an connection that request HTTPS protocol.
 *
 */
public class HttpsConnection extends BaseHttpConnection {

	private HttpsURLConnection connection = null;
    private SSLContext sslContext = null;

	/**
	 * Constructs a HttpsConnection with the given URL.
	 * 
	 * @param httpsURL
	 */
	public HttpsConnection(String httpsURL) {
        TrustStoreManager tsm = null;
        try {
            tsm = TrustStoreManager.getInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Without a TrustStoreManager (no "trustedCerts"), null selects the platform's default trust managers.
            sslContext.init(null, tsm == null ? null : new TrustManager[] { tsm }, null);
            // A non-https URL makes this cast throw, leaving connection null.
            connection = (HttpsURLConnection) new URL(httpsURL).openConnection();
            // Only this connection uses the context's socket factory.
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	@Override
	protected HttpURLConnection getConnection() {
		return connection;
	}


}

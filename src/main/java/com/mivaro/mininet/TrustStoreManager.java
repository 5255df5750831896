/*
 * Acts as an X509TrustManager that forwards every trust check to a delegate built once and shared
 * through a lazily created singleton. The constructor builds the delegate from a JKS keystore
 * file, or from the platform default trust source when no JKS keystore can be created.
 */
package com.mivaro.mininet;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustStoreManager implements X509TrustManager {

    /**
     * Declared volatile so the double-checked locking publishes a fully built manager.
     */
    private volatile static TrustStoreManager instance;

    X509TrustManager delegate;

    public static TrustStoreManager getInstance(){
        if( instance == null ){
            synchronized ( TrustStoreManager.class ) {
                if( instance == null ) {
                    // A failed construction leaves instance null, so this call returns null and
                    // the next call tries again.
                    try {
                        instance = new TrustStoreManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }


    private TrustStoreManager() throws Exception{
        KeyStore keystore = null;
        try {
            keystore = KeyStore.getInstance("JKS");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TrustManager[] tms = null;
        if( keystore != null ) {
            FileInputStream in = null;
            try {
                in = new FileInputStream("trustedCerts");
                keystore.load(in, "passphrase".toCharArray());
                // Requests the SunX509 algorithm from the SunJSSE provider by name, which throws
                // when that provider is absent.
                TrustManagerFactory auth = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
                auth.init(keystore);
                tms = auth.getTrustManagers();
            } finally{
                if(in != null) in.close();
            }
        } else {
            // Initialising the factory with a null keystore makes it use the platform's default
            // trusted certificates.
            TrustManagerFactory auth = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            auth.init(keystore);
            tms = auth.getTrustManagers();
        }

        // The first X509TrustManager found becomes the delegate; if there is none, the constructor
        // throws and getInstance returns null.
        for(int i=0; i<tms.length; i++) {
            if( tms[i] instanceof X509TrustManager ) {
                delegate = (X509TrustManager) tms[i];
                return;
            }
        }
        throw new Exception("Couldn't initialize");
    }
    
	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		delegate.checkClientTrusted(certificates, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {
		delegate.checkServerTrusted(certificates, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}

}

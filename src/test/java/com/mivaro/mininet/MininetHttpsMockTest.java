package com.mivaro.mininet;

import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 36, the paths besides the plain GET (MininetTest): an https: URL goes through HttpsConnection over TLS, and a
 * request in mock mode is answered from the assets' mock list without the network, unless its entry is not mockable.
 */
@RunWith(RobolectricTestRunner.class)
public class MininetHttpsMockTest {

    @Test
    public void mockModeAnswersFromTheAssetsListOnlyForMockableUrls() throws Exception {
        // Both URLs point at the in-memory backend, so its request log shows whether a request
        // reached the network or was answered locally.
        String status = backend().url() + "/sdk/v1/queryLiveRoomStatus.do", pull = backend().url() + "/sdk/v1/queryPullStream.do";
        File apk = File.createTempFile("mock", ".apk");
        // An apk's assets live under the assets/ prefix, so these entries appear to the
        // AssetManager as mock/list.json and mock/files/status.json, which are the two paths set
        // on the dispatcher below.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/mock/list.json"));
            // The status URL maps to status.json and is mockable; the pull URL maps to pull.json,
            // which is never written, so the pull request can only pass by going to the server.
            // The list URLs carry no query string while the requests below do, and the test
            // expects them to match anyway.
            zip.write(("[{\"url\":\"" + status + "\",\"fileName\":\"status.json\",\"mockable\":true},"
                    + "{\"url\":\"" + pull + "\",\"fileName\":\"pull.json\",\"mockable\":false}]").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/mock/files/status.json"));
            zip.write("{\"ok\":\"true\",\"data\":{\"playStatus\":7}}".getBytes(StandardCharsets.UTF_8));
        }
        // The no-argument constructor and addAssetPath are not public API, hence the reflection;
        // addAssetPath adds the temp zip as a source of assets.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Overrides only getAssets, so the request reads the temp apk's assets and gets everything
        // else from the Robolectric application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // Both paths are relative to the asset root and match the zip entries written above.
        HttpRequestDispatcher.getInstance().setMockFilePath("mock/list.json");
        HttpRequestDispatcher.getInstance().setMockDirectory("mock/files");

        Map<String, String> before = backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do");
        MininetTest.Get mocked = MininetTest.Get.send(status + "?appId=a&sign=1&roomId=500101", context);
        assertEquals(200, mocked.code);
        assertEquals("{\"ok\":\"true\",\"data\":{\"playStatus\":7}}", mocked.body);
        assertSame(before, backend().lastRequest("/sdk/v1/queryLiveRoomStatus.do")); // nothing sent

        MininetTest.Get real = MininetTest.Get.send(pull + "?appId=a&roomId=500101", context);
        assertEquals(200, real.code);
        assertTrue(real.body, real.body.contains("\"ok\":\"false\"")); // the server's answer: no region for loopback
        // The recorded roomId shows that the unmockable request reached the server with its query
        // parameters intact.
        assertEquals("500101", backend().lastRequest("/sdk/v1/queryPullStream.do").get("roomId"));
    }

    @Test
    public void httpsUrlGoesOverTls() throws Exception {
        File store = new File(java.nio.file.Files.createTempDirectory("tls").toFile(), "server.jks");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "live",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "JKS", "-keystore", store.getPath(), "-storepass", "passphrase", "-keypass", "passphrase")
                .redirectErrorStream(true).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "passphrase".toCharArray());
        }
        // These key managers carry that key pair, so the server presents the self-signed
        // certificate.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "passphrase".toCharArray());
        // without "trustedCerts" (no TrustStoreManager), HttpsConnection's TLS trusts the platform's default trust
        // store, which Conscrypt reads once, at the first TLS init (the server's, below)
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "passphrase");
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random take the defaults; the server is not set up to ask
        // for a client certificate.
        tls.init(kmf.getKeyManagers(), null, null);

        MockWebServer server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), false);
        // One response for each of the two loop passes; MockWebServer hands them out in order.
        server.enqueue(new MockResponse().setBody("secure body"));
        server.enqueue(new MockResponse().setBody("secure body"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            for (int i = 0; i < 2; i++) { // the second as well: the first must leave no broken TLS behind
                MininetTest.Get get = MininetTest.Get.send("https://127.0.0.1:" + server.getPort() + "/secure?x=" + i, null);
                assertEquals(200, get.code);
                assertEquals("secure body", get.body);
                // takeRequest returns requests in arrival order, so path x=i proves that the i-th
                // send reached the server.
                assertEquals("/secure?x=" + i, server.takeRequest().getPath());
            }
        } finally {
            // Cleared in finally, so the temporary keystore stops being the JVM trust store even
            // when an assertion fails.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            server.shutdown();
        }
    }
}

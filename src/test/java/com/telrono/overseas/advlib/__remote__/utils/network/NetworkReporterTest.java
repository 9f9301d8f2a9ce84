package com.telrono.overseas.advlib.__remote__.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.NotActiveException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkReporterTest {
    private HttpServer server;
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Tag"));
            if (exchange.getRequestURI().getPath().equals("/bad")) {
                byte[] body = "{\"code\":7,\"msg\":\"no slot\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A monitor URL handed to the report queue is sent by the queue thread, headers included. */
    @Test
    public void queuedReportUrlIsSent() throws Exception {
        NetworkReporter.reportUrl(base() + "/imp?id=1", Collections.singletonMap("X-Tag", "t1"), null);
        assertEquals("GET /imp?id=1 t1", seen.poll(10, TimeUnit.SECONDS));
    }

    /** A 400 answer of the API reaches the caller as NotActiveException carrying the error body. */
    @Test
    public void apiErrorBodyIsPassedOn() throws Exception {
        ReportHelper.samplePercent = 0;
        CallbackRequest request = new CallbackRequest();
        request.url = base() + "/bad";
        request.method = "POST";
        request.body = "e30=";
        try {
            NetworkReporter.requestText(request);
            fail();
        } catch (NotActiveException e) {
            assertEquals("{\"code\":7,\"msg\":\"no slot\"}", e.getMessage());
        }
    }

    /** The anti-fraud report names a VPN as the network type, also when the VPN runs over Wi-Fi. */
    @Test
    public void antiFraudReportNamesAVpnOverWifi() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        System.setProperty("advlib.server", base());
        try {
            NetworkReporter.reportAntiFraud(RuntimeEnvironment.getApplication(), new SyvelixResult(), "first");
            String sent = seen.poll(10, TimeUnit.SECONDS);
            assertTrue(sent, sent.contains("opt_network_type=VPN"));
        } finally {
            System.clearProperty("advlib.server");
        }
    }
}

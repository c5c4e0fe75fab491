package jp.co.galdanix.prison;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncFileLoaderTest {
	private static final byte[] DATA = new byte[12000];
	private HttpServer server;
	private String base;
	private File cache;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/data.bin", exchange -> {
			exchange.sendResponseHeaders(200, DATA.length);
			exchange.getResponseBody().write(DATA);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		cache = RuntimeEnvironment.getApplication().getCacheDir();
		DATA[11999] = 7;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadsIntoTheFile() throws Exception {
		File file = new File(cache, "data.bin");
		AsyncFileLoader loader = new AsyncFileLoader(base + "/data.bin", file);
		loader.run();
		assertTrue(loader.IsComplete());
		assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failedDownloadIsNotComplete() {
		File file = new File(cache, "none.bin");
		AsyncFileLoader loader = new AsyncFileLoader(base + "/none.bin", file);
		loader.run();
		assertFalse(loader.IsComplete());
		assertFalse(file.exists());
	}
}

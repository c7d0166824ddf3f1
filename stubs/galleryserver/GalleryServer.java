package galleryserver;

import com.appspot.swisscodemonkeys.gallery.proto.GalleryItem;
import com.appspot.swisscodemonkeys.gallery.proto.GalleryItemBuilder;
import com.appspot.swisscodemonkeys.gallery.proto.LicenseType;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the online gallery server: serves the photos (.jpg, .jpeg, .png) of a folder on
 * 127.0.0.1 by the app's protocol. Point the app's "gallery" preference at
 * http://127.0.0.1:PORT/api/gallery?action= .
 * <ul>
 * <li>POST /api/gallery?action=search: the body is a PhotoInfo (field 1 a category key, field 2
 * typed text, field 4 the paging token of the previous page); the answer is a PhotoList with a page
 * of GalleryItems (field 1) and a PagingToken (field 4) whose last_page is set on the last page and
 * whose field 2, unknown to the app and sent back by it, is the offset of the next page.
 * A category key picks the subfolder of that name (a key without one: every photo); typed text
 * picks the photos whose file name holds it.</li>
 * <li>GET /photo/PATH serves a photo, GET /thumb/PATH a JPEG of at most 200 pixels a side.</li>
 * </ul>
 * An item's title is its file name; a file NAME.properties beside the photo may set title, author,
 * source and license (a LicenseType name). Author and source default to the file's owner and the
 * folder's name. Usage: GalleryServer FOLDER PORT (port 0 takes a free one).
 */
public class GalleryServer {
	static final int PAGE_SIZE = 12;

	private final Path folder;
	private final HttpServer server;
	public final String base;

	public GalleryServer(File folder, int port) throws IOException {
		this.folder = folder.toPath().toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/api/gallery", this::search);
		server.createContext("/photo/", exchange -> sendPhoto(exchange, "/photo/", false));
		server.createContext("/thumb/", exchange -> sendPhoto(exchange, "/thumb/", true));
		server.start();
	}

	public static void main(String[] args) throws IOException {
		GalleryServer server = new GalleryServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Gallery server: " + server.base + "/api/gallery?action=");
	}

	public void stop() {
		server.stop(0);
	}

	private void search(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod()) || !"action=search".equals(exchange.getRequestURI().getQuery())) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		String category = null;
		String text = null;
		int offset = 0;
		CodedInputStream in = CodedInputStream.newInstance(exchange.getRequestBody().readAllBytes());
		for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
			if (tag == 10) {
				category = in.readString();
			} else if (tag == 18) {
				text = in.readString();
			} else if (tag == 34) {
				CodedInputStream token = in.readBytes().newCodedInput();
				for (int t = token.readTag(); t != 0; t = token.readTag()) {
					if (t == 16) {
						offset = token.readInt32();
					} else {
						token.skipField(t);
					}
				}
			} else {
				in.skipField(tag);
			}
		}
		List<Path> photos = find(category, text);
		int end = Math.min(offset + PAGE_SIZE, photos.size());
		ByteArrayOutputStream token = new ByteArrayOutputStream();
		CodedOutputStream tokenOut = CodedOutputStream.newInstance(token);
		tokenOut.writeBool(1, end >= photos.size());
		tokenOut.writeInt32(2, end);
		tokenOut.flush();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(reply);
		for (int i = offset; i < end; i++) {
			out.writeMessage(1, item(photos.get(i)));
		}
		out.writeBytes(4, ByteString.copyFrom(token.toByteArray()));
		out.flush();
		send(exchange, 200, reply.toByteArray(), "application/x-protobuf");
	}

	private List<Path> find(String category, String text) throws IOException {
		Path dir = category != null && Files.isDirectory(folder.resolve(category)) ? folder.resolve(category) : folder;
		try (Stream<Path> files = Files.walk(dir)) {
			return files.filter(p -> Files.isRegularFile(p) && name(p).matches("(?i).*\\.(jpe?g|png)"))
					.filter(p -> text == null || name(p).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))
					.sorted().collect(Collectors.toList());
		}
	}

	private GalleryItem item(Path photo) throws IOException {
		String path = folder.relativize(photo).toString().replace(File.separatorChar, '/');
		String title = name(photo).replaceFirst("\\.[^.]*$", "");
		Properties info = new Properties();
		Path sidecar = photo.resolveSibling(title + ".properties");
		if (Files.isRegularFile(sidecar)) {
			try (Reader reader = Files.newBufferedReader(sidecar)) {
				info.load(reader);
			}
		}
		GalleryItemBuilder item = GalleryItem.newBuilder();
		item.id = path;
		item.url = base + encode("/photo/" + path);
		item.imageSource = base + encode("/thumb/" + path);
		item.title = info.getProperty("title", title);
		item.author = info.getProperty("author", Files.getOwner(photo).getName());
		item.sourceLabel = info.getProperty("source", folder.getFileName().toString());
		item.bitField = 0x3f;
		if (info.getProperty("license") != null) {
			item.license = LicenseType.valueOf(info.getProperty("license"));
			item.bitField |= 0x40;
		}
		return item.build();
	}

	private void sendPhoto(HttpExchange exchange, String prefix, boolean thumbnail) throws IOException {
		Path photo = folder.resolve(exchange.getRequestURI().getPath().substring(prefix.length())).normalize();
		if (!photo.startsWith(folder) || !Files.isRegularFile(photo)) {
			send(exchange, 404, new byte[0], "text/plain");
		} else if (thumbnail) {
			BufferedImage image = ImageIO.read(photo.toFile());
			double scale = Math.min(1, 200.0 / Math.max(image.getWidth(), image.getHeight()));
			int width = Math.max(1, (int) (image.getWidth() * scale));
			int height = Math.max(1, (int) (image.getHeight() * scale));
			BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = small.createGraphics();
			g.drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
			g.dispose();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			ImageIO.write(small, "jpg", jpeg);
			send(exchange, 200, jpeg.toByteArray(), "image/jpeg");
		} else {
			send(exchange, 200, Files.readAllBytes(photo), name(photo).toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg");
		}
	}

	private static String name(Path path) {
		return path.getFileName().toString();
	}

	private static String encode(String path) {
		try {
			return new URI(null, null, path, null).toASCIIString();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

/*
 * Sends one protobuf request to the first configured server that answers and returns the parsed
 * reply. A failure on one base url moves on to the next, and only when all have failed is a
 * RequestException thrown, naming the last failure.
 */
package scm.rpc;

import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cmn.ServerUrls;
import scm.RequestException;

/**
 * Calls a server action: POSTs the request's protobuf bytes to base url + action and parses the
 * reply as the type of the given default instance. Each base url is tried in turn.
 */
public class RpcClient {
	private final ServerUrls servers;

	public RpcClient(ServerUrls servers) {
		this.servers = servers;
	}

	@SuppressWarnings("unchecked")
	public <T extends MessageLite> T call(MessageLite request, String action, T defaultInstance)
			throws RequestException {
		String error = "no server";
		// Bases are tried in order; the first HTTP 200 with a reply that parses wins.
		for (String base : servers.urls) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(base + action).openConnection();
				try {
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-protobuf");
					OutputStream out = connection.getOutputStream();
					request.writeTo(out);
					out.close();
					// On a status other than 200 the loop moves on to the next base, and the
					// finally block still disconnects.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						error = "HTTP " + connection.getResponseCode();
						continue;
					}
					// A reply that does not parse throws InvalidProtocolBufferException, an
					// IOException, so the next base is tried.
					return (T) defaultInstance.newBuilderForType().mergeFrom(readAll(connection.getInputStream())).build();
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				error = e.toString();
			}
		}
		// The message is "no server" only when urls is empty; otherwise it holds the last status
		// or exception.
		throw new RequestException("Gallery request failed: " + error);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream; each chunk of up to 8192 bytes is appended.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}

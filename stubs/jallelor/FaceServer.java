// Stand-in for the face SDK's server (a backend that cannot be had here): a WebSocket server on this
// machine's loopback address (okhttp's mockwebserver), on the port in the system property
// jallelor.server.port (a free one when it is not set), over TLS when given a socket factory. It acks
// each binary frame with an AckMessage that carries the count of frames received so far on that
// connection (attempt: the connection's number), answers the client's close with its own, and once
// it has received the number of frames in jallelor.server.frames (when set) it closes the socket
// itself. Once it has received the number of messages in jallelor.server.result (when set), it sends
// the session's result: an AckMessage whose payload also holds "result" and the bytes received.
// Its ack of the session's hello (the JSON object {}) also holds "session": "started", and that of
// the session's start ({"start": ...}) holds "config": the session's config, read from the JSON file
// in jallelor.server.config (stubs/jallelor/session-config.json when not set), with its "mode" set
// to jallelor.server.mode when that is set. It puts its address in the system property
// jallelor.server.url, where the SDK's session reads it.
package jallelor;

import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage;
import com.jallelor.sdk.socket.ProtoJsonConverter;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceServer implements AutoCloseable {
    private final MockWebServer server = new MockWebServer();
    private final int closeAfter = Integer.getInteger("jallelor.server.frames", 0);
    private final int resultAfter = Integer.getInteger("jallelor.server.result", 0);
    private final String scheme;
    private int connections;

    public FaceServer(SSLSocketFactory tls) throws IOException {
        scheme = tls == null ? "ws" : "wss";
        if (tls != null) server.useHttps(tls, false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Connection(++connections));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), Integer.getInteger("jallelor.server.port", 0));
        System.setProperty("jallelor.server.url", getUrl());
    }

    public String getUrl() {
        return scheme + "://" + server.getHostName() + ":" + server.getPort() + "/";
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private final class Connection extends WebSocketListener {
        private final int attempt;
        private long received;
        private long bytes;

        Connection(int attempt) {
            this.attempt = attempt;
        }

        @Override
        public void onMessage(WebSocket socket, ByteString frame) {
            received++;
            bytes += frame.size();
            socket.send(ByteString.of(answer(frame).toByteArray()));
            if (received == resultAfter) {
                Struct result = ProtoJsonConverter.parseStruct("{\"received\": " + received + ", \"bytes\": " + bytes + ", \"result\": \"complete\"}");
                socket.send(ByteString.of(AckMessage.newBuilder().setAttempt(attempt).setPayload(Value.newBuilder().setStructValue(result)).build().toByteArray()));
            }
            if (received == closeAfter) socket.close(1000, "Received " + received + " frames");
        }

        private AckMessage answer(ByteString frame) {
            AckMessage ack = ProtoJsonConverter.createAckMessage(received, attempt);
            if (frame.size() == 0 || frame.getByte(0) != '{') return ack;
            try {
                JSONObject message = new JSONObject(frame.utf8());
                JSONObject payload = ProtoJsonConverter.structToJson(ack.getPayload().getStructValue());
                if (message.length() == 0) payload.put("session", "started");
                if (message.has("start")) payload.put("config", config());
                return ack.toBuilder().setPayload(Value.newBuilder().setStructValue(ProtoJsonConverter.parseStruct(payload.toString()))).build();
            } catch (JSONException | IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private JSONObject config() throws IOException, JSONException {
            String file = System.getProperty("jallelor.server.config", "stubs/jallelor/session-config.json");
            JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            String mode = System.getProperty("jallelor.server.mode");
            return mode == null ? config : config.put("mode", mode);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, reason);
        }
    }
}

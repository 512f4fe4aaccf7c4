package launcher;

import com.jallelor.sdk.api.FrameSink;
import com.jallelor.sdk.api.SocketTransport;
import com.jallelor.sdk.flow2.ConnectionConfig;
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage;
import com.jallelor.sdk.socket.ProtoJsonConverter;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import jallelor.FaceServer;

/**
 * The face SDK's server connection: the launcher starts the server stand-in on loopback, connects
 * the SDK's SocketTransport to the address that the stand-in puts in jallelor.server.url, sends the
 * files in frames= as binary frames and prints what reaches the transport's callback.
 * serverFrames= makes the server close after that many frames; port= gives its port.
 */
public class FaceSocketPart {
    final ScreenLauncher.Screens screens;
    /**
     * Filled by the transport's callback, possibly from another thread, and drained in order by
     * print.
     */
    final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    FaceSocketPart(ScreenLauncher.Screens screens) {
        this.screens = screens;
    }

    void run() throws Exception {
        // An argument that is not given leaves its property as it already is.
        if (screens.args.containsKey("port")) System.setProperty("jallelor.server.port", screens.args.get("port"));
        if (screens.args.containsKey("serverFrames")) System.setProperty("jallelor.server.frames", screens.args.get("serverFrames"));
        // Try-with-resources stops the server after the client side is done, even when run throws.
        try (FaceServer server = new FaceServer(null)) {
            String url = System.getProperty("jallelor.server.url");
            System.out.println("server " + url);
            SocketTransport transport = new SocketTransport(url, RuntimeEnvironment.getApplication(),
                    new ConnectionConfig.ClientSettings(Collections.emptyList(), 10));
            transport.connect(new FrameSink.FrameCallback() {
                public void onStart() { events.add("open"); }
                public void onStop() { events.add("closed"); }
                public void onMessage(byte[] data) {
                    try {
                        AckMessage ack = AckMessage.parseFrom(data);
                        events.add("ack attempt=" + ack.getAttempt() + " " + ProtoJsonConverter.structToJson(ack.getPayload().getStructValue()));
                    } catch (Exception e) {
                        events.add("not an ack: " + e);
                    }
                }
                public void reportWarning(String text) { events.add("server closing: " + text); }
                public void reportError(String text) { events.add("error: " + text); }
            });
            // The first event decides whether any frame is sent: anything but "open", including ""
            // after a timeout, skips the loop.
            String event = print();
            // With no frames= argument, the split gives one empty name and the loop ends at once.
            for (String name : screens.args.getOrDefault("frames", "").split(",")) {
                if (name.isEmpty() || !"open".equals(event)) break;
                byte[] frame = Files.readAllBytes(new File(name).toPath());
                System.out.println("sent " + name + " (" + frame.length + " bytes)");
                transport.sendFrame(frame);
                event = print();
                // An ack puts the state back to "open", so the next file goes out; a warning, an
                // error, "closed" or a timeout stops the sending.
                if (event.startsWith("ack")) event = "open";
            }
            // The session answers the server's close with its own, or ends the socket itself.
            transport.close("done");
            System.out.println("client closed, open: " + transport.isOpen());
            // The pattern matches "closed" or the "" that print returns on a timeout. Any other
            // event, such as a late ack, is printed and skipped.
            while (!print().matches("closed|")) {
            }
        }
    }

    /**
     * Returns "" rather than null on a timeout, so callers can use string methods on the result.
     */
    String print() throws InterruptedException {
        String event = events.poll(10, TimeUnit.SECONDS);
        System.out.println(event == null ? "(nothing within 10 s)" : event);
        return event == null ? "" : event;
    }
}

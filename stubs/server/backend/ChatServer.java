// Part of the stand-in for the app's backend: the live chat's WebSocket. A client gets its id in
// {"type":"init","client_id"}, binds it and joins a live video's room over HTTP (live/bind_client,
// live/join), and receives each chat message of its room as {"type":"msg","data":{uid,nick,content}}.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import static backend.Backend.obj;

class ChatServer extends WebSocketServer {
    /** The connected clients by id. */
    private final Map<String, WebSocket> clients = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    ChatServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
    }

    /** Starts on a free port and returns once it listens. */
    void open() throws InterruptedIOException {
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    boolean connected(String clientId) {
        return clients.containsKey(clientId);
    }

    /** Sends a message to those of the clients that are still connected. */
    void send(Iterable<String> clientIds, String message) {
        List<WebSocket> to = new ArrayList<>();
        for (String id : clientIds) if (clients.containsKey(id)) to.add(clients.get(id));
        broadcast(message, to);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String id = UUID.randomUUID().toString().replace("-", "");
        clients.put(id, conn);
        conn.send(obj("type", "init", "client_id", id).toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.values().remove(conn);
    }

    /** The clients only listen: they bind, join and chat over HTTP. */
    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("chat: " + ex);
    }
}

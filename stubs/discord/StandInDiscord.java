// Stand-in for Discord's REST API and gateway, as JDA uses them; it prints each REST call.
package discord;

import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import net.dv8tion.jda.api.utils.data.DataObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class StandInDiscord extends WebSocketServer {
    private static HttpServer rest;
    private static WebSocket bot;

    private StandInDiscord() {
        super(new InetSocketAddress("127.0.0.1", 18081));
        setReuseAddr(true);
    }

    public static void serve() throws Exception {
        if (rest != null) return;
        rest = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        rest.createContext("/", StandInDiscord::answer);
        rest.start();
        new StandInDiscord().start();
    }

    public void onOpen(WebSocket socket, ClientHandshake handshake) { socket.send("{\"op\":10,\"d\":{\"heartbeat_interval\":40000}}"); }
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {}
    public void onError(WebSocket socket, Exception e) {}
    public void onStart() {}

    public void onMessage(WebSocket socket, String message) {
        int op = DataObject.fromJson(message).getInt("op");
        // Only heartbeats and identify (op 2) get replies; a resume gets none, whereas Discord
        // answers it with RESUMED.
        if (op == 1) socket.send("{\"op\":11}");
        if (op != 2) return;
        bot = socket;
        dispatch("READY", "{\"user\":" + user("1", "VeyraBot") + ",\"guilds\":[{\"id\":100}],\"session_id\":\"s\",\"private_channels\":[]}");
        dispatch("GUILD_CREATE", """
                {"id":100,"owner_id":1,"afk_timeout":300,"member_count":1,"members":[%s],"threads":[],"emojis":[],"voice_states":[],
                "roles":[{"id":102,"name":"Linked","color":0,"position":1,"permissions":"0"}],"guild_scheduled_events":[],
                "channels":[{"id":101,"type":0,"name":"general","position":0,"permission_overwrites":[]}]}""".formatted(member("1", "VeyraBot")));
    }

    // Slash command words[0] from user NAME, with option "code" words[1] if any
    public static void interact(String name, String... words) {
        String code = words.length > 1 ? DataObject.empty().put("type", 3).put("name", "code").put("value", words[1]).toString() : "";
        dispatch("INTERACTION_CREATE", """
                {"type":2,"id":1,"token":"t","channel_id":101,"context":0,"authorizing_integration_owners":{},"guild":{"id":100},
                "channel":{"id":101,"type":0},"member":%s,"data":{"id":1,"name":"%s","type":1,"options":[%s]}}"""
                .formatted(member(Integer.toUnsignedString(name.hashCode()), name), words[0], code));
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body = new String(exchange.getRequestBody().readAllBytes());
        // Every route gets status 200 and a made-up body, where Discord answers some routes with
        // 204 or errors.
        String response = path.length == 3 ? user("1", "VeyraBot") : path[1].equals("guilds") ? member(path[4], "user")
                : DataObject.fromJson(body).put("id", 1).put("application_id", 1).toString();
        System.out.println("[Discord] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        exchange.sendResponseHeaders(200, response.getBytes().length);
        exchange.getResponseBody().write(response.getBytes());
        exchange.close();
    }

    private static String user(String id, String name) {
        return "{\"id\":" + id + ",\"username\":\"" + name + "\"}";
    }

    private static String member(String id, String name) {
        return "{\"user\":" + user(id, name) + ",\"roles\":[]}";
    }

    private static void dispatch(String type, String data) {
        // Every event carries sequence 1, whereas Discord numbers them upward.
        if (bot != null) bot.send("{\"op\":0,\"s\":1,\"t\":\"" + type + "\",\"d\":" + data + "}");
    }
}

/*
 * Stand-in for the consult service (the maker's servers, which can't be had): on 127.0.0.1 it
 * answers the SDK's HTTP calls (login, command-server address, doctor card) and runs the command
 * server that CommandClient talks to. The doctors' cards (doctorCards, by account) are the
 * service's own, online or not: they start empty and are filled by whoever runs it. Patients
 * (login command 2) wait in a queue until a doctor (login command 4) is free; the pair then gets a
 * business id, and every business message (20 and up) is relayed to the other side until one ends
 * the business (27). It also stands in for the doctor chat service of com.alreria.healthtalk
 * (paths under /chat/, see chat()): it keeps what the patient sends and hands back the replies the
 * doctor's side left for that terminal. Everything it answers comes from what it was given.
 */
package com.welvidex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvidex.ftchat.client.Business;
import com.welvidex.ftchat.client.CommandHead;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConsultServer {
    private final HttpServer http;
    private final ServerSocket commands;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> doctorCards = new ConcurrentHashMap<>();
    private final List<Peer> waiting = new ArrayList<>();
    private final List<Peer> freeDoctors = new ArrayList<>();
    private final Map<Integer, Peer[]> businesses = new HashMap<>();
    private final AtomicInteger nextBusinessId = new AtomicInteger(1);
    public final Map<String, JSONArray> chatFromPatients = new ConcurrentHashMap<>();
    public final Map<String, List<String>> chatToPatients = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> chatAsks = new ConcurrentHashMap<>();
    private final JSONArray hopLinks = new JSONArray();
    private volatile boolean running = true;

    public ConsultServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        commands = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        Thread acceptor = new Thread(this::accept, "consult-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address to hand to ConsultSDK.setAddress. */
    public String getAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int getCommandPort() {
        return commands.getLocalPort();
    }

    public void stop() {
        running = false;
        http.stop(0);
        try {
            commands.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Peer peer : new ArrayList<>(waiting)) peer.close();
            for (Peer peer : new ArrayList<>(freeDoctors)) peer.close();
            for (Peer[] pair : businesses.values()) {
                pair[0].close();
                pair[1].close();
            }
        }
    }

    // ---- HTTP: /login, /server, /doctor ----

    private void handleHttp(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Map<String, String> form = body.trim().startsWith("{") ? new HashMap<String, String>() : parseForm(body);
        JSONObject answer = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/chat/")) {
                answer = chat(path.substring("/chat".length()), body, form);
            } else if (path.endsWith("/login")) {
                String phone = form.get("phoneNum");
                if (phone == null || phone.isEmpty()) {
                    answer.put("code", 1).put("message", "phoneNum is empty");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, phone);
                    answer.put("code", 0).put("data", data.put("tokenId", token).put("account", phone));
                }
            } else if (path.endsWith("/server")) {
                answer.put("code", 0).put("data", data.put("type", 0).put("ip", "127.0.0.1").put("port", getCommandPort()));
            } else if (path.endsWith("/doctor")) {
                JSONObject card = doctorCards.get(String.valueOf(form.get("account")));
                if (card == null) {
                    answer.put("code", 1).put("message", "no such doctor");
                } else {
                    answer.put("code", 0).put("data", card);
                }
            } else {
                answer.put("code", 404).put("message", "unknown " + path);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] reply = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /**
     * The doctor chat. /doctorchat: a patient's message (the JSON the chat screen sends) is kept
     * under its terminal id; the answer carries the replies a doctor left for that terminal as
     * retclientstr, with the patient's own conversation state echoed back, or retflag 3 (nothing
     * to show) when none wait. /hoplink keeps a link report. The doctor's side fills the maps by
     * terminal id: chatToPatients the replies, chatAsks any further fields of the answer (such as
     * manflag, retsex and retlist for the body map, or customer_info and modify_Content for the
     * profile); chatFromPatients holds what the patient sent.
     */
    private synchronized JSONObject chat(String path, String body, Map<String, String> form) throws JSONException {
        JSONObject answer = new JSONObject();
        if (path.equals("/doctorchat")) {
            JSONObject message = new JSONObject(body);
            String terminal = message.optString("terminalid");
            if (!chatFromPatients.containsKey(terminal)) {
                chatFromPatients.put(terminal, new JSONArray());
            }
            chatFromPatients.get(terminal).put(message);
            List<String> replies = chatToPatients.remove(terminal);
            Map<String, String> ask = chatAsks.remove(terminal);
            if (replies == null) {
                return answer.put("retflag", 3);
            }
            StringBuilder text = new StringBuilder();
            for (String reply : replies) {
                text.append(text.length() > 0 ? "\n" : "").append(reply);
            }
            answer.put("retflag", 0).put("retclientstr", text.toString()).put("retclient", new JSONArray())
                    .put("retlist", "").put("retgretting", "").put("manflag", 0).put("retsex", 0).put("customer_info", 0)
                    .put("redflag", "0").put("zjbb_jump", message.optString("zjbb_jump"))
                    .put("retfeature", message.optString("smsfeature")).put("retClass", message.optString("smsClass"))
                    .put("retCode", message.optString("smsCode")).put("vpage", message.optString("vpage"))
                    .put("retserial", message.optString("smsserial")).put("singlemultiple", message.optString("singlemultiple"))
                    .put("modify_Content", message.optString("Modify_Content"));
            if (ask != null) {
                for (Map.Entry<String, String> field : ask.entrySet()) {
                    answer.put(field.getKey(), field.getValue());
                }
            }
            return answer;
        } else if (path.equals("/hoplink")) {
            hopLinks.put(new JSONObject(form));
            return answer.put("code", 0);
        }
        return answer.put("code", 404).put("message", "unknown /chat" + path);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    // ---- the command server ----

    private void accept() {
        while (running) {
            try {
                Peer peer = new Peer(commands.accept());
                Thread reader = new Thread(peer, "consult-peer");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void onMessage(Peer peer, int command, byte[] body) throws IOException {
        if (command == CommandHead.FT_PROTO_MOBILE_LOGIN || command == CommandHead.FT_PROTO_DOCTOR_LOGIN) {
            Business.mobile_login_content login = Business.mobile_login_content.parseFrom(body);
            peer.account = login.getPhoneNum();
            peer.wanted = login.getSpecifiyId();
            peer.send(CommandHead.FT_PROTO_MOBILE_LOGIN, Business.login_response_content.newBuilder()
                    .setRt(Business.login_result.LOGIN_SUCCESS).build().toByteArray());
            if (command == CommandHead.FT_PROTO_DOCTOR_LOGIN) {
                freeDoctors.add(peer);
            } else {
                waiting.add(peer);
            }
            match();
        } else if (command == CommandHead.FT_PROTO_HEARTBEAT) {
            peer.send(CommandHead.FT_PROTO_HEARTBEAT, new byte[0]);
        } else if (command == CommandHead.FT_PROTO_LOGOUT) {
            leave(peer);
        } else if (command >= CommandHead.FT_PROTO_AV_START) {
            Peer[] pair = businesses.get(peer.businessId);
            if (pair == null) {
                return;
            }
            Peer other = pair[0] == peer ? pair[1] : pair[0];
            other.send(command, body);
            if (command == CommandHead.FT_PROTO_END_BUSINESS) {
                businesses.remove(peer.businessId);
                pair[0].businessId = 0;
                pair[1].businessId = 0;
            }
        }
    }

    /** Pairs waiting patients with free doctors in arrival order; the others hear their place. */
    private void match() throws IOException {
        for (int i = 0; i < waiting.size(); i++) {
            Peer patient = waiting.get(i);
            Peer doctor = null;
            for (Peer free : freeDoctors) {
                if (patient.wanted.isEmpty() || patient.wanted.equals(free.account)) {
                    doctor = free;
                    break;
                }
            }
            if (doctor == null) {
                continue;
            }
            waiting.remove(i--);
            freeDoctors.remove(doctor);
            int businessId = nextBusinessId.getAndIncrement();
            patient.businessId = businessId;
            doctor.businessId = businessId;
            businesses.put(businessId, new Peer[]{patient, doctor});
            patient.send(CommandHead.FT_PROTO_MATCH_SUCCESS, matched(businessId, doctor.account));
            doctor.send(CommandHead.FT_PROTO_MATCH_SUCCESS, matched(businessId, patient.account));
        }
        for (int i = 0; i < waiting.size(); i++) {
            waiting.get(i).send(CommandHead.FT_PROTO_MATCH_WAIT,
                    Business.match_wait_content.newBuilder().setWaitCount(i + 1).build().toByteArray());
        }
    }

    private byte[] matched(int businessId, String account) {
        return Business.match_success_content.newBuilder().setBusinessId(businessId)
                .setProxyServerIp("127.0.0.1").setProxyServerPort(getCommandPort())
                .setDruggistAccount(account).build().toByteArray();
    }

    private synchronized void leave(Peer peer) {
        waiting.remove(peer);
        freeDoctors.remove(peer);
        Peer[] pair = businesses.remove(peer.businessId);
        if (pair != null) {
            Peer other = pair[0] == peer ? pair[1] : pair[0];
            other.businessId = 0;
            try {
                other.send(CommandHead.FT_PROTO_MATCHER_OFFLINE, Business.business_content.newBuilder()
                        .setBusinessId(peer.businessId).build().toByteArray());
            } catch (IOException ignored) {
            }
        }
    }

    private class Peer implements Runnable {
        final Socket socket;
        String account = "";
        String wanted = "";
        int businessId;

        Peer(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int command, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(new CommandHead(command, body.length).getBytes());
            out.write(body);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[CommandHead.SIZE];
                while (running) {
                    in.readFully(head);
                    CommandHead commandHead = new CommandHead(head);
                    byte[] body = new byte[commandHead.getBodySize()];
                    in.readFully(body);
                    onMessage(this, commandHead.getCommand(), body);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                leave(this);
                close();
            }
        }
    }
}

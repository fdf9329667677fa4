// Stand-in for the simple-rtmp publisher in pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack
// only, not reachable here), written from the app's calls: a small RTMP client over a TCP socket.
// It does the plain handshake, the connect / releaseStream / FCPublish / createStream / publish
// commands (AMF0), Adobe authentication when the server asks for it, chunking in both directions,
// acknowledgements and ping answers, and sends the muxer's FLV tag bodies as audio and video
// messages. Connection results go to the ConnectCheckerRtmp.
package com.github.faucamp.simplertmp;

import android.net.Network;
import android.util.Base64;
import android.util.Log;

import net.ossrs.rtmp.ConnectCheckerRtmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Publishes a live stream to an RTMP server. connect parses the URL, opens the socket, does the
 * handshake and sends the connect command, then tries once more with an answer to the Adobe
 * challenge when the server asks for authentication. publish creates the stream, waits for
 * NetStream.Publish.Start, sends the metadata and starts a daemon reader thread. Until publishing
 * is set, media calls are dropped. A send failure, a connection the server drops, or close ends
 * publishing and is reported to the ConnectCheckerRtmp. Writes from the media callers and from the
 * reader thread, which answers pings and sends acknowledgements, share one lock, so chunks of
 * different messages do not interleave. An rtmps URL matches the pattern but is opened over a
 * plain TCP socket here, unlike the library, which opens a TLS socket for rtmps.
 */
public class DefaultRtmpPublisher implements RtmpPublisher {
    private static final String TAG = "DefaultRtmpPublisher";
    private static final int DEFAULT_PORT = 1935;
    private static final int HANDSHAKE_SIZE = 1536;
    private static final int TIMEOUT_MS = 5000;
    private static final int OUT_CHUNK_SIZE = 4096;

    private static final int MSG_SET_CHUNK_SIZE = 1;
    private static final int MSG_ABORT = 2;
    private static final int MSG_ACK = 3;
    private static final int MSG_USER_CONTROL = 4;
    private static final int MSG_WINDOW_ACK_SIZE = 5;
    private static final int MSG_SET_PEER_BANDWIDTH = 6;
    private static final int MSG_AUDIO = 8;
    private static final int MSG_VIDEO = 9;
    private static final int MSG_DATA_AMF0 = 18;
    private static final int MSG_COMMAND_AMF0 = 20;

    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_STREAM = 4;
    private static final int CSID_AUDIO = 5;
    private static final int CSID_VIDEO = 6;

    private static final Pattern URL_PATTERN = Pattern.compile("^rtmps?://([^/:]+)(?::(\\d+))?/(.+)/([^/]+)$");

    private final ConnectCheckerRtmp connectChecker;
    private final Object writeLock = new Object();
    private Network network;
    private String user;
    private String password;
    private int videoWidth;
    private int videoHeight;

    private String host;
    private int port;
    private String appName;
    private String streamName;
    private Socket socket;
    private CountingInputStream in;
    private OutputStream out;
    private Thread readThread;
    private volatile boolean publishing;
    private volatile boolean closing;
    private int streamId;
    private int inChunkSize = 128;
    private long windowAckSize = Long.MAX_VALUE;
    private long lastAck;
    private final Map<Integer, ChunkStream> inStreams = new HashMap<>();

    public DefaultRtmpPublisher(ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    public void setAuthorization(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public boolean connect(String url) {
        Matcher m = URL_PATTERN.matcher(url == null ? "" : url);
        if (!m.matches()) {
            connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return false;
        }
        host = m.group(1);
        port = m.group(2) != null ? Integer.parseInt(m.group(2)) : DEFAULT_PORT;
        appName = m.group(3);
        streamName = m.group(4);
        String query = user != null ? "?authmod=adobe&user=" + user : "";
        try {
            return connectApp(query, false);
        } catch (IOException e) {
            closeSocket();
            connectChecker.onConnectionFailedRtmp("Connect error, " + e.getMessage());
            return false;
        }
    }

    /**
     * One connection with the connect command for app + query; a second one when the server hands
     * out an authentication challenge.
     */
    private boolean connectApp(String query, boolean answeringChallenge) throws IOException {
        openSocket();
        handshake();
        writeMessage(CSID_CONTROL, MSG_SET_CHUNK_SIZE, 0, 0, int32(OUT_CHUNK_SIZE));
        String app = appName + query;
        String tcUrl = "rtmp://" + host + ":" + port + "/" + app;
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("app", app);
        command.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
        command.put("tcUrl", tcUrl);
        command.put("type", "nonprivate");
        sendCommand(CSID_COMMAND, 0, "connect", 1, command);
        List<Object> reply = awaitReply(1);
        String name = (String) reply.get(0);
        if ("_result".equals(name)) {
            if (answeringChallenge) {
                connectChecker.onAuthSuccessRtmp();
            }
            return true;
        }
        String description = description(reply);
        closeSocket();
        if (description.contains("authmod=adobe")) {
            if (user == null || password == null || description.contains("reason=authfailed")) {
                connectChecker.onAuthErrorRtmp();
                return false;
            }
            if (description.contains("reason=needauth") && !answeringChallenge) {
                return connectApp(answerChallenge(description), true);
            }
            connectChecker.onAuthErrorRtmp();
            return false;
        }
        connectChecker.onConnectionFailedRtmp("Error configure stream, " + description);
        return false;
    }

    @Override
    public boolean publish(String publishType) {
        if (socket == null) {
            connectChecker.onConnectionFailedRtmp("Not connected");
            return false;
        }
        try {
            sendCommand(CSID_COMMAND, 0, "releaseStream", 2, null, streamName);
            sendCommand(CSID_COMMAND, 0, "FCPublish", 3, null, streamName);
            sendCommand(CSID_COMMAND, 0, "createStream", 4, null);
            List<Object> reply = awaitReply(4);
            if (!"_result".equals(reply.get(0)) || reply.size() < 4 || !(reply.get(3) instanceof Double)) {
                closeSocket();
                connectChecker.onConnectionFailedRtmp("Error configure stream, " + description(reply));
                return false;
            }
            streamId = ((Double) reply.get(3)).intValue();
            sendCommand(CSID_STREAM, streamId, "publish", 5, null, streamName, publishType);
            String code = awaitPublishStatus();
            if (!"NetStream.Publish.Start".equals(code)) {
                closeSocket();
                connectChecker.onConnectionFailedRtmp("Error publish stream, " + code);
                return false;
            }
            sendMetadata();
            socket.setSoTimeout(0);
            publishing = true;
            closing = false;
            readThread = new Thread(this::readLoop, "RtmpReader");
            readThread.setDaemon(true);
            readThread.start();
            connectChecker.onConnectionSuccessRtmp();
            return true;
        } catch (IOException e) {
            closeSocket();
            connectChecker.onConnectionFailedRtmp("Error configure stream, " + e.getMessage());
            return false;
        }
    }

    @Override
    public void publishVideoData(byte[] data, int size, int dts) {
        sendMedia(CSID_VIDEO, MSG_VIDEO, data, size, dts);
    }

    @Override
    public void publishAudioData(byte[] data, int size, int dts) {
        sendMedia(CSID_AUDIO, MSG_AUDIO, data, size, dts);
    }

    private void sendMedia(int csid, int type, byte[] data, int size, int dts) {
        if (!publishing) {
            return;
        }
        byte[] payload = data;
        if (size != data.length) {
            payload = new byte[size];
            System.arraycopy(data, 0, payload, 0, size);
        }
        try {
            writeMessage(csid, type, streamId, dts, payload);
        } catch (IOException e) {
            if (publishing && !closing) {
                publishing = false;
                closeSocket();
                connectChecker.onConnectionFailedRtmp("Error send packet, " + e.getMessage());
            }
        }
    }

    @Override
    public void close() {
        if (socket == null) {
            return;
        }
        closing = true;
        if (publishing) {
            try {
                sendCommand(CSID_COMMAND, 0, "FCUnpublish", 6, null, streamName);
                sendCommand(CSID_COMMAND, 0, "deleteStream", 7, null, (double) streamId);
            } catch (IOException e) {
                Log.d(TAG, "unpublish: " + e.getMessage());
            }
        }
        publishing = false;
        closeSocket();
        connectChecker.onDisconnectRtmp();
    }

    // ---------------------------------------------------------------- connection

    private void openSocket() throws IOException {
        socket = network != null ? network.getSocketFactory().createSocket() : new Socket();
        socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
        socket.setSoTimeout(TIMEOUT_MS);
        socket.setTcpNoDelay(true);
        in = new CountingInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new BufferedOutputStream(socket.getOutputStream());
        inChunkSize = 128;
        windowAckSize = Long.MAX_VALUE;
        lastAck = 0;
        inStreams.clear();
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.d(TAG, "close: " + e.getMessage());
            }
        }
    }

    /**
     * The plain (unsigned) handshake: C0 C1, then S0 S1 S2 are read and S1 is echoed as C2.
     */
    private void handshake() throws IOException {
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        new SecureRandom().nextBytes(c1);
        int time = (int) (System.currentTimeMillis() / 1000);
        c1[0] = (byte) (time >>> 24);
        c1[1] = (byte) (time >>> 16);
        c1[2] = (byte) (time >>> 8);
        c1[3] = (byte) time;
        c1[4] = c1[5] = c1[6] = c1[7] = 0;
        synchronized (writeLock) {
            out.write(3);
            out.write(c1);
            out.flush();
        }
        int version = in.read();
        if (version != 3) {
            throw new IOException("handshake: server version " + version);
        }
        byte[] s1 = readFully(HANDSHAKE_SIZE);
        readFully(HANDSHAKE_SIZE);
        synchronized (writeLock) {
            out.write(s1);
            out.flush();
        }
    }

    // ---------------------------------------------------------------- Adobe authentication

    private String answerChallenge(String description) {
        String salt = parameter(description, "salt");
        String challenge = parameter(description, "challenge");
        String opaque = parameter(description, "opaque");
        byte[] random = new byte[4];
        new SecureRandom().nextBytes(random);
        String clientChallenge = String.format("%08x", ((random[0] & 0xff) << 24) | ((random[1] & 0xff) << 16)
                | ((random[2] & 0xff) << 8) | (random[3] & 0xff));
        String hash1 = base64Md5(user + (salt != null ? salt : "") + password);
        String server = opaque != null ? opaque : (challenge != null ? challenge : "");
        String response = base64Md5(hash1 + server + clientChallenge);
        StringBuilder query = new StringBuilder("?authmod=adobe&user=").append(user)
                .append("&challenge=").append(clientChallenge)
                .append("&response=").append(response);
        if (opaque != null) {
            query.append("&opaque=").append(opaque);
        }
        return query.toString();
    }

    private static String parameter(String description, String name) {
        Matcher m = Pattern.compile("[?&]" + name + "=([^&\\s]*)").matcher(description);
        return m.find() ? m.group(1) : null;
    }

    private static String base64Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- commands

    private void sendCommand(int csid, int msid, String name, int transactionId, Object commandObject, Object... args)
            throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        Amf0.write(payload, name);
        Amf0.write(payload, (double) transactionId);
        Amf0.write(payload, commandObject);
        for (Object arg : args) {
            Amf0.write(payload, arg);
        }
        writeMessage(csid, MSG_COMMAND_AMF0, msid, 0, payload.toByteArray());
    }

    private void sendMetadata() throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        Amf0.write(payload, "@setDataFrame");
        Amf0.write(payload, "onMetaData");
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("duration", 0d);
        metadata.put("width", (double) videoWidth);
        metadata.put("height", (double) videoHeight);
        metadata.put("videocodecid", 7d);
        metadata.put("audiocodecid", 10d);
        Amf0.writeEcmaArray(payload, metadata);
        writeMessage(CSID_STREAM, MSG_DATA_AMF0, streamId, 0, payload.toByteArray());
    }

    /**
     * Reads messages until the reply (_result or _error) to the transaction arrives.
     */
    private List<Object> awaitReply(int transactionId) throws IOException {
        while (true) {
            Message message = readMessage();
            if (message.type != MSG_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = Amf0.readAll(message.payload);
            if (values.size() >= 2 && values.get(1) instanceof Double
                    && ((Double) values.get(1)).intValue() == transactionId
                    && ("_result".equals(values.get(0)) || "_error".equals(values.get(0)))) {
                return values;
            }
        }
    }

    /**
     * Reads messages until the stream's onStatus arrives; its code.
     */
    private String awaitPublishStatus() throws IOException {
        while (true) {
            Message message = readMessage();
            if (message.type != MSG_COMMAND_AMF0) {
                continue;
            }
            List<Object> values = Amf0.readAll(message.payload);
            if (!values.isEmpty() && "onStatus".equals(values.get(0))) {
                Object info = values.size() > 3 ? values.get(3) : null;
                if (info instanceof Map && ((Map<?, ?>) info).get("code") instanceof String) {
                    return (String) ((Map<?, ?>) info).get("code");
                }
                return "onStatus without code";
            }
        }
    }

    private static String description(List<Object> reply) {
        for (Object value : reply) {
            if (value instanceof Map) {
                Object description = ((Map<?, ?>) value).get("description");
                Object code = ((Map<?, ?>) value).get("code");
                if (description != null) {
                    return description.toString();
                }
                if (code != null) {
                    return code.toString();
                }
            }
        }
        return String.valueOf(reply.isEmpty() ? "no reply" : reply.get(0));
    }

    /**
     * While publishing: answers pings and keeps reading so acknowledgements go out; a connection the
     * server drops is reported.
     */
    private void readLoop() {
        try {
            while (publishing) {
                readMessage();
            }
        } catch (IOException e) {
            if (publishing && !closing) {
                publishing = false;
                closeSocket();
                connectChecker.onConnectionFailedRtmp("Connection closed by server, " + e.getMessage());
            }
        }
    }

    // ---------------------------------------------------------------- chunk layer

    private static class Message {
        final int type;
        final byte[] payload;

        Message(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    private static class ChunkStream {
        int length;
        int type;
        boolean extendedTimestamp;
        ByteArrayOutputStream data;
    }

    /**
     * The next whole message; protocol control messages are acted on here as well.
     */
    private Message readMessage() throws IOException {
        while (true) {
            int basic = readByte();
            int fmt = basic >>> 6;
            int csid = basic & 0x3f;
            if (csid == 0) {
                csid = 64 + readByte();
            } else if (csid == 1) {
                csid = 64 + readByte() + readByte() * 256;
            }
            ChunkStream stream = inStreams.get(csid);
            if (stream == null) {
                stream = new ChunkStream();
                inStreams.put(csid, stream);
            }
            int timestamp = 0;
            if (fmt <= 2) {
                timestamp = readInt(3);
            }
            if (fmt <= 1) {
                stream.length = readInt(3);
                stream.type = readByte();
            }
            if (fmt == 0) {
                readFully(4); // message stream id (little-endian); one stream is used at a time
            }
            if (fmt <= 2) {
                stream.extendedTimestamp = timestamp == 0xffffff;
            }
            if (stream.extendedTimestamp) {
                readFully(4);
            }
            if (stream.data == null) {
                stream.data = new ByteArrayOutputStream(stream.length);
            }
            int toRead = Math.min(inChunkSize, stream.length - stream.data.size());
            stream.data.write(readFully(toRead));
            acknowledge();
            if (stream.data.size() < stream.length) {
                continue;
            }
            byte[] payload = stream.data.toByteArray();
            stream.data = null;
            handleControl(stream.type, payload);
            return new Message(stream.type, payload);
        }
    }

    private void handleControl(int type, byte[] payload) throws IOException {
        switch (type) {
            case MSG_SET_CHUNK_SIZE:
                inChunkSize = readInt(payload, 0, 4) & 0x7fffffff;
                break;
            case MSG_ABORT:
                ChunkStream aborted = inStreams.get(readInt(payload, 0, 4));
                if (aborted != null) {
                    aborted.data = null;
                }
                break;
            case MSG_WINDOW_ACK_SIZE:
                windowAckSize = readInt(payload, 0, 4) & 0xffffffffL;
                break;
            case MSG_USER_CONTROL:
                // Ping request (6): answered with a ping response (7) carrying the same time.
                if (payload.length >= 6 && readInt(payload, 0, 2) == 6) {
                    byte[] pong = new byte[6];
                    pong[1] = 7;
                    System.arraycopy(payload, 2, pong, 2, 4);
                    writeMessage(CSID_CONTROL, MSG_USER_CONTROL, 0, 0, pong);
                }
                break;
            case MSG_SET_PEER_BANDWIDTH:
            case MSG_ACK:
            default:
                break;
        }
    }

    private void acknowledge() throws IOException {
        long received = in.count;
        if (received - lastAck >= windowAckSize) {
            lastAck = received;
            writeMessage(CSID_CONTROL, MSG_ACK, 0, 0, int32((int) received));
        }
    }

    /**
     * Writes a message as a type-0 chunk followed by type-3 chunks of OUT_CHUNK_SIZE (after the
     * first Set Chunk Size message, which goes out at the default 128).
     */
    private void writeMessage(int csid, int type, int msid, int timestamp, byte[] payload) throws IOException {
        OutputStream o = out;
        if (o == null || socket == null) {
            throw new IOException("not connected");
        }
        int chunkSize = type == MSG_SET_CHUNK_SIZE ? 128 : OUT_CHUNK_SIZE;
        boolean extended = timestamp >= 0xffffff;
        synchronized (writeLock) {
            o.write(csid & 0x3f);
            writeInt(o, extended ? 0xffffff : timestamp, 3);
            writeInt(o, payload.length, 3);
            o.write(type);
            o.write(msid & 0xff);
            o.write((msid >>> 8) & 0xff);
            o.write((msid >>> 16) & 0xff);
            o.write((msid >>> 24) & 0xff);
            if (extended) {
                writeInt(o, timestamp, 4);
            }
            int offset = 0;
            while (true) {
                int n = Math.min(chunkSize, payload.length - offset);
                o.write(payload, offset, n);
                offset += n;
                if (offset >= payload.length) {
                    break;
                }
                o.write(0xc0 | (csid & 0x3f));
                if (extended) {
                    writeInt(o, timestamp, 4);
                }
            }
            o.flush();
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("connection closed");
        }
        return b;
    }

    private byte[] readFully(int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            int n = in.read(buffer, offset, length - offset);
            if (n < 0) {
                throw new EOFException("connection closed");
            }
            offset += n;
        }
        return buffer;
    }

    private int readInt(int bytes) throws IOException {
        return readInt(readFully(bytes), 0, bytes);
    }

    private static int readInt(byte[] data, int offset, int bytes) {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    private static void writeInt(OutputStream o, int value, int bytes) throws IOException {
        for (int i = bytes - 1; i >= 0; i--) {
            o.write((value >>> (8 * i)) & 0xff);
        }
    }

    private static byte[] int32(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    private static class CountingInputStream extends InputStream {
        private final InputStream in;
        long count;

        CountingInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            int b = in.read();
            if (b >= 0) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = in.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }

    // ---------------------------------------------------------------- AMF0

    /**
     * The AMF0 values the RTMP commands use: number, boolean, string, object, null, ECMA array.
     */
    private static class Amf0 {
        static void write(ByteArrayOutputStream out, Object value) {
            if (value == null) {
                out.write(0x05);
            } else if (value instanceof Double) {
                out.write(0x00);
                long bits = Double.doubleToLongBits((Double) value);
                for (int i = 7; i >= 0; i--) {
                    out.write((int) (bits >>> (8 * i)) & 0xff);
                }
            } else if (value instanceof Boolean) {
                out.write(0x01);
                out.write((Boolean) value ? 1 : 0);
            } else if (value instanceof String) {
                out.write(0x02);
                writeUtf8(out, (String) value);
            } else if (value instanceof Map) {
                out.write(0x03);
                writeProperties(out, (Map<?, ?>) value);
            } else {
                throw new IllegalArgumentException("no AMF0 form for " + value.getClass());
            }
        }

        static void writeEcmaArray(ByteArrayOutputStream out, Map<String, Object> map) {
            out.write(0x08);
            byte[] count = int32(map.size());
            out.write(count, 0, 4);
            writeProperties(out, map);
        }

        private static void writeProperties(ByteArrayOutputStream out, Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeUtf8(out, entry.getKey().toString());
                write(out, entry.getValue());
            }
            out.write(0);
            out.write(0);
            out.write(0x09);
        }

        private static void writeUtf8(ByteArrayOutputStream out, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write((bytes.length >>> 8) & 0xff);
            out.write(bytes.length & 0xff);
            out.write(bytes, 0, bytes.length);
        }

        static List<Object> readAll(byte[] data) {
            List<Object> values = new ArrayList<>();
            int[] position = {0};
            try {
                while (position[0] < data.length) {
                    values.add(read(data, position));
                }
            } catch (RuntimeException e) {
                Log.d(TAG, "AMF0: " + e.getMessage());
            }
            return values;
        }

        private static Object read(byte[] data, int[] p) {
            int marker = data[p[0]++] & 0xff;
            switch (marker) {
                case 0x00: {
                    long bits = 0;
                    for (int i = 0; i < 8; i++) {
                        bits = (bits << 8) | (data[p[0]++] & 0xff);
                    }
                    return Double.longBitsToDouble(bits);
                }
                case 0x01:
                    return data[p[0]++] != 0;
                case 0x02:
                    return readUtf8(data, p, 2);
                case 0x0c:
                    return readUtf8(data, p, 4);
                case 0x03:
                    return readProperties(data, p);
                case 0x08:
                    p[0] += 4;
                    return readProperties(data, p);
                case 0x0a: {
                    int count = readInt(data, p[0], 4);
                    p[0] += 4;
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        list.add(read(data, p));
                    }
                    return list;
                }
                case 0x05:
                case 0x06:
                    return null;
                default:
                    throw new IllegalArgumentException("AMF0 marker " + marker);
            }
        }

        private static Map<String, Object> readProperties(byte[] data, int[] p) {
            Map<String, Object> map = new LinkedHashMap<>();
            while (true) {
                String key = readUtf8(data, p, 2);
                if (key.isEmpty() && (data[p[0]] & 0xff) == 0x09) {
                    p[0]++;
                    return map;
                }
                map.put(key, read(data, p));
            }
        }

        private static String readUtf8(byte[] data, int[] p, int lengthBytes) {
            int length = readInt(data, p[0], lengthBytes);
            p[0] += lengthBytes;
            String text = new String(data, p[0], length, StandardCharsets.UTF_8);
            p[0] += length;
            return text;
        }
    }
}

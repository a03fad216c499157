/*
 * Sends queued requests to one server URL by HTTP POST on a single background thread and passes
 * each reply back to the screen that queued it. start sets the URL, creates the queue and starts
 * the static RequestQueueThread, so enqueue only works after start. Sends happen one at a time, so
 * the static requestName and callbackScreen always describe the entry in flight. inputLocked is
 * shared with the screens: enqueue can set it, and the queue thread and the screens clear it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class RequestSender {
    public static boolean inputLocked = false;
    private static boolean running = true;
    private static Vector requestQueue = null;
    private static String serverUrl;
    private static String requestName = null;
    private static DownloadMenu callbackScreen = null;
    private static RequestQueueThread queueThread = new RequestQueueThread();

    public static final void startDefault() {
        RequestSender.start("http://server.studio.example/Dispatcher.aspx");
    } 

    public static final void enqueue(TextEntry entry, boolean lock) {
        try {
            // Entries are added under the queue's monitor and the waiting thread is notified. The
            // lock flag only ever sets inputLocked and never clears it. Entries are dropped when
            // running is false. Before start, the queue is null and the synchronized block throws;
            // the exception is caught and printed.
            synchronized (requestQueue) {
                if (!running) return;
                if (lock) {
                    RequestSender.inputLocked = lock;
                }
                requestQueue.addElement(entry);
                requestQueue.notify();
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final boolean sendRequest(TextEntry entry) {
        HttpConnection con = null;
        InputStream input = null;
        OutputStream out = null;
        String str = null;
        boolean success = false;

        requestName = null;
        callbackScreen = null;
        try {
            requestName = entry.key;
            callbackScreen = entry.owner;

            con = (HttpConnection) Connector.open(serverUrl, Connector.READ_WRITE, true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/plain");
            con.setRequestProperty("Content-Language", "en-US");
            con.setRequestProperty("Connection", "close");

            out = con.openOutputStream();
            // The body is the device id, then 1 or 0 for the encoded flag, then the entry value.
            out.write((VersionInfo.deviceId + (entry.encoded ? "1" : "0") + entry.value).getBytes());

            System.out.println(VersionInfo.deviceId + (entry.encoded ? "1" : "0") + entry.value);

            try {
                out.flush();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            out.close();
            input = con.openInputStream();

            // getLength returns -1 when the length is unknown. In that case the body is read in
            // 1500-byte chunks until the end of the stream; otherwise exactly len bytes are read.
            int len = (int)con.getLength();
            StringBuffer buffer;
            if (len == -1) {
                buffer = new StringBuffer();
                int bytesRead = 0;
                byte[] chunk = new byte[1500];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((bytesRead = input.read(chunk)) != -1) {
                    baos.write(chunk, 0, bytesRead);
                }
                buffer.append(new String(baos.toByteArray()));
                baos.close();
            } else {
                buffer = new StringBuffer(len);
                DataInputStream dis = new DataInputStream(input);
                byte[] data = new byte[len];
                dis.readFully(data);
                buffer.append(new String(data));
            }

            // Any failure lands in the catch below, including missing reply tags or an exception
            // from onResponse. The catch reports RC_ERROR to the same screen.
            str = extractResponse(buffer.toString(), entry.encoded);
            callbackScreen.onResponse(str, requestName);
            success = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                callbackScreen.onResponse("", "RC_ERROR");
                success = false;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        finally {
            try {
                // The streams and connection are closed whether or not the send worked. The result
                // is false after any failure.
                if (input != null) input.close();
                if (con != null) con.close();
                if (out != null) out.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    private static String extractResponse(String full, boolean encoded) {
        String result = null;
        if (encoded) {
            // Encoded replies take the text between the z36 tags and decrypt it. Plain replies
            // keep the whole Basket element, tags included.
            result = CipherUtil.decrypt(full.substring(full.indexOf("<z36>") + "<z36>".length(), full.indexOf("</z36>")));
        } else {
            result = full.substring(full.indexOf("<Basket>"), full.indexOf("</Basket>") + "</Basket>".length());
        }
        return result;
    }

    public static final void start(String url) {
        try {
            // queueThread is a single static instance, so a second call to start throws from
            // Thread.start and the exception is printed.
            RequestSender.serverUrl = url;
            running = true;
            requestQueue = new Vector();
            queueThread.start();
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final boolean isRunning() {
        return running;
    }

    public static final Vector getQueue() {
        return requestQueue;
    }

    public static final boolean send(TextEntry entry) {
        return RequestSender.sendRequest(entry);
    }
}

// Replaces the B4A library Network: a server socket and this machine's IP addresses.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;

        /**
         * Neither ba nor eventName is kept, whereas B4A's ServerSocket uses the event name for its
         * NewConnection event.
         */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
        }

        // the first non-loopback IPv4 address of an interface whose name starts with prefix, or ""
        private static String ip(String prefix) throws IOException {
            if (NetworkInterface.getNetworkInterfaces() == null)
                return "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.getName().startsWith(prefix))
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            }
            // This gives "" when nothing matches, where B4A's GetMyIP and GetMyWifiIP give
            // 127.0.0.1.
            return "";
        }

        public String GetMyIP() throws IOException {
            return ip("");
        }

        public String GetMyWifiIP() throws IOException {
            return ip("wlan");
        }

        public void Close() throws IOException {
            if (socket != null)
                socket.close();
            socket = null;
        }
    }
}

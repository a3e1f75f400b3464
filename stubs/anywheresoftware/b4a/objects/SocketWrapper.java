// Stand-in for the app's runtime library (not served by any registry), written from main.java's calls: the device's own addresses,
// as main's _isconnected asks for them ("127.0.0.1" when the device has none).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private Context context;

        public void Initialize(BA ba, int port, String eventName) {
            context = BA.applicationContext;
        }

        public String GetMyIP() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties link = cm.getLinkProperties(cm.getActiveNetwork());
            if (link != null)
                for (LinkAddress address : link.getLinkAddresses())
                    if (address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress())
                        return address.getAddress().getHostAddress();
            return "127.0.0.1";
        }

        public String GetMyWifiIP() {
            int ip = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
        }
    }
}

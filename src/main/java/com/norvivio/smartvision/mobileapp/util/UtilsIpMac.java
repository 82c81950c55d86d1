package com.norvivio.smartvision.mobileapp.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * This device's network address, sent with channel requests.
 */
public class UtilsIpMac {

	/**
	 * The first IPv4 address of an interface other than loopback, or "" when there is none.
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			Logger.e("UtilsIpMac", "Exception " + e.getMessage());
		}
		return "";
	}
}

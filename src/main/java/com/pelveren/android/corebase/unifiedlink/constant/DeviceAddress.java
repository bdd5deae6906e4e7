package com.pelveren.android.corebase.unifiedlink.constant;

/**
 * Where the camera is reached. The setting is the system property {@value #PROPERTY}:
 * {@code host[:httpPort[:rtspPort[:eventPort[:pushPort]]]]}, read when a camera address is built
 * (CameraUrls and HisnetUrls read it once, when they are first used). Unset or empty parts keep
 * the camera's own addresses: Novatek 192.168.1.254, HiSNet 192.168.0.1, HTTP 80, RTSP 554,
 * Novatek events 3333, HiSNet events pushed to the phone's 9002.
 */
public final class DeviceAddress {
    public static final String PROPERTY = "unifiedlink.device";

    private DeviceAddress() {
    }

    private static String part(int index) {
        String[] parts = System.getProperty(PROPERTY, "").split(":");
        return index < parts.length ? parts[index].trim() : "";
    }

    private static int port(int index, int cameraPort) {
        String port = part(index);
        return port.isEmpty() ? cameraPort : Integer.parseInt(port);
    }

    /**
     * The host to use for a camera host the code names.
     */
    public static String host(String cameraHost) {
        String host = part(0);
        return host.isEmpty() ? cameraHost : host;
    }

    /**
     * "http://host[:port]/" for a camera host the code names.
     */
    public static String httpBase(String cameraHost) {
        int port = port(1, 80);
        return "http://" + host(cameraHost) + (port == 80 ? "" : ":" + port) + "/";
    }

    public static int rtspPort() {
        return port(2, 554);
    }

    public static int eventPort() {
        return port(3, 3333);
    }

    public static int pushPort() {
        return port(4, 9002);
    }
}

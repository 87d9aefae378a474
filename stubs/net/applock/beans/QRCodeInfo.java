package net.applock.beans;

/**
 * Stand-in for the remote-management portal client's QR-code bean (the portal client isn't
 * available here): what the app's QR-code box shows, read with Gson by QrCodeInfoStore.
 */
public class QRCodeInfo {
    public String url;
    public String title;
    public String description;
}

package com.google.a.b.a;

/**
 * Stand-in for the QR library's content type that the app passes to the encoder's builder
 * (the library itself isn't available here); only the type the app uses.
 */
public enum a_2 {
    URI
}

package com.facebook.ads;

/** Stand-in for Facebook's ad error; the stand-in ads never fail. */
public class AdError {
}

// Facebook Audience Network stand-in.
package com.facebook.ads;

public interface Ad {
}

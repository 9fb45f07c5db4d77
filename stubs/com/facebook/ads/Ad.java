// Stand-in for the Facebook Audience Network SDK's Ad type (see README).
package com.facebook.ads;

public interface Ad {
}

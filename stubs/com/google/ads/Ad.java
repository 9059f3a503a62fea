// Stand-in for the old AdMob SDK's Ad type (not served by any registry). Plain: there are no ads here.
package com.google.ads;

public interface Ad {
}

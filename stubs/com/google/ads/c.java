// Stand-in for the old AdMob SDK's AdListener (not served by any registry): receive, fail, present, dismiss, leave.
package com.google.ads;

public interface c {
    void a(a_2 ad);

    void a(a_2 ad, AdRequest.ErrorCode errorCode);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}

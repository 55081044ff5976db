// Stand-in for com.youth.banner's OnBannerListener (obfuscated name kept): a tap on the picture at position.
package com.youth.banner.a;

public interface b {
    void a(int position);
}

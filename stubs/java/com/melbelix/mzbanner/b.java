package com.melbelix.mzbanner;

/**
 * Stub (library not served): MZBannerView's page holder maker (MZHolderCreator); a() makes the
 * holder for one page.
 */
public interface b<VH extends c> {
    VH a();
}

package com.melbelix.mzbanner.holder;

/**
 * Stub (library not served): MZBannerView's page holder maker; createViewHolder() makes the
 * holder for one page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

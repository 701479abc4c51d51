/* Stand-in for ConvenientBanner's CBViewHolderCreator (the library can't be had here): makes one
 * holder per banner page. */
package com.bigkoo.convenientbanner.holder;

/**
 * Factory for page holders.
 *
 * @param <Holder> the holder type it makes
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}

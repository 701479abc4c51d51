/* Stand-in for the trade SDK's TUnionJumpURLPage (the SDK's core can't be had here): a trade page
 * given by its address. */
package com.telnenor.tunion.sdk.pages;

/**
 * Page at a given URL (orders, cart, logistics).
 */
public class TUnionJumpURLPage extends TUnionTradeBasePage {

    private String mPageUrl;

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public String getPageUrl() {
        return mPageUrl;
    }
}

/*
 * Turns the endpoint URL a fragment was given into the title of its tab. The match is on the path
 * only, so the same endpoint on any host gives the same title.
 */
package com.fenradex.vouch365sdk.usman;

import com.fenradex.vouch365sdk.Fragments.BaseFragment;

public class BaseFragmentExtension extends BaseFragment {

    protected String mUrl;

    public String getTitle() {
        // By path, whatever the host (the lists follow consumerapp.server, the provider tabs name api.example)
        switch (mUrl.replaceFirst("^https?://[^/]+/", "https://api.offers.example/")) {
            case "https://api.offers.example/api/sp/ot/my/city/":
                return "ALL OFFERS";
            case "https://api.offers.example/api/sp/ot/monthly/city/":
                return "MONTHLY";
            case "https://api.offers.example/api/sp/ot/new/city/":
                return "NEW";
            case "https://api.offers.example/api/sp/ot/premium/city/":
                return "DELIVERY";
            case "https://api.offers.example/api/vc/sp/":
                return "OFFERS";
            case "https://api.offers.example/company/details/":
                return "DETAILS";
            default:
                return "Unset title";
        }
    }
}

package com.fenradex.vouch365sdk.usman;

import com.fenradex.vouch365sdk.Fragments.BaseFragment;
import com.fenradex.vouch365sdk.Utilities.AppConstants;

public class BaseFragmentExtension extends BaseFragment {

    protected String mUrl;

    public String getTitle() {
        switch (mUrl.replace(AppConstants.url("https://api.offers.example/"), "https://api.offers.example/")) {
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
